/*
 * Holds a loose set of values on one mutable object with no logic beyond paired getters and
 * setters. Nothing is validated or converted: each setter stores exactly what it receives,
 * including null, and each getter returns it unchanged. Most values are kept as String even where
 * they look numeric, such as h_price and qnt. quntity and price are Integer and subtotal is
 * Double, so callers have to parse or convert values themselves. Some fields have accessors, and
 * others can only be reached directly from code in the same package.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

public class MenuName {

    /**
     * Every field has package access, so code in this package can read or write it directly and
     * bypass the accessors; object fields start as null until they are set.
     */
    String store_id;
    String store_name;
    String store_manager;
    String cluster_manager;
    String date_of_observation;
    String dob;
    String doj;
    String observed_by;
    String name;
    String id;
    String cat_id;
    String status;
    String overall;
    String total;
    String iid;
    String details;
    String qnt;
    String menu;
    String email;
    String contact;
    String sms_noti;
    String email_noti;
    String type;
    /**
     * The price is kept as text, so arithmetic needs parsing first, and parsing throws
     * NumberFormatException on non-numeric text.
     */
    String h_price;
    String f_price;
    String title;
    String wg;
    String wu;
    String we;
    String ws;
    String wt;
    String g;
    String u;
    String e;
    String hours;
    String days;
    String date;
    String s;
    String t;
    String comment;
    String ans_id;
    /**
     * Boxed Double with no accessor; it stays null until code in the package assigns it directly.
     */
    Double subtotal;

    /**
     * qnt is a String and is separate from the Integer quntity behind getQuntity; setting one
     * never changes the other.
     */
    public String getQnt() {
        return qnt;
    }

    public void setQnt(String qnt) {
        this.qnt = qnt;
    }

    /**
     * The accessors for g, u, e, s and t pass values through unchanged.
     */
    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getOverall() {
        return overall;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    /**
     * These fields are declared mid-class. Among them only img has accessors, and the rest are
     * read or written as package fields.
     */
    String order_id;
    String img;
    String city;
    String state;
    String renew_date;
    String products;
    String mob_no;
    String vat;
    String service_tax;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSms_noti() {
        return sms_noti;
    }

    public void setSms_noti(String sms_noti) {
        this.sms_noti = sms_noti;
    }

    public String getEmail_noti() {
        return email_noti;
    }

    public void setEmail_noti(String email_noti) {
        this.email_noti = email_noti;
    }

    public String getH_price() {
        return h_price;
    }

    public void setH_price(String h_price) {
        this.h_price = h_price;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Boxed Integers default to null, so unboxing an unset quntity or price into an int throws
     * NullPointerException.
     */
    Integer quntity,price;



    public void setQuntity(Integer quntity) {
        this.quntity = quntity;
    }

    public Integer getQuntity() { return quntity; }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPrice() { return price; }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() { return name; }



    /**
     * Primitive boolean, so it reads false until setisChecked is called.
     */
    boolean isChecked;
    String answer,question,question_no;

    public void setQuestion_no(String question_no) {
        this.question_no = question_no;
    }

    public String getQuestion_no() {
        return question_no;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }



    /**
     * The getter and setter are named getIsChecked and setisChecked, so callers must use these
     * exact names rather than the usual isChecked and setChecked pairing.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setisChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    /**
     * Declared after the accessors that use them; Java allows this because method bodies can refer
     * to fields declared anywhere in the class.
     */
    String emp_id,emp_name;

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_id() {
        return store_id;
    }


    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_name() {
        return store_name;
    }
    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDob() {
        return dob;
    }
    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getDoj() {
        return doj;
    }


    public void setStore_manager(String store_manager) {
        this.store_manager = store_manager;
    }

    public String getStore_manager() {
        return store_manager;
    }

    public void setCluster_manager(String cluster_manager) {
        this.cluster_manager = cluster_manager;
    }

    public String getCluster_manager() {
        return cluster_manager;
    }

    public void setDate_of_observation(String date_of_observation) {
        this.date_of_observation = date_of_observation;
    }

    public String getDate_of_observation() {
        return date_of_observation;
    }




    public void setObserved_by(String observed_by) {
        this.observed_by = observed_by;
    }

    public String getObserved_by() {
        return observed_by;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_id() {
        return cat_id;
    }


    /**
     * The accessors for wg, wu, we, ws and wt pass values through unchanged.
     */
    public void setWg(String wg) {
        this.wg = wg;
    }

    public String getWg() {
        return wg;
    }

    public void setWu(String wu) {
        this.wu = wu;
    }

    public String getWu() {
        return wu;
    }

    public void setWe(String we) {
        this.we = we;
    }

    public String getWe() {
        return we;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public String getWs() {
        return ws;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getWt() {
        return wt;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }


    /**
     * ans_id is a String like the other ids here, so any numeric conversion is left to the caller.
     */
    public void setAns_id(String ans_id) {
        this.ans_id = ans_id;
    }

    public String getAns_id() {
        return ans_id;
    }


}
