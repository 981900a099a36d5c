/*
 * Holds the account that Login saves through DatabaseHelper and that screens read back; only uid,
 * eid, name, address and mobile are filled from the login response.
 */
package croma.istar.radiant_tech.croma_istar.Utils;

public class User {
    /**
     * Backend account id, sent as the id parameter of the store and employee requests.
     */
    String uid;
    /**
     * The employee code from the login response's employee_id.
     */
    String eid;
    String tbaleId;
    String name;
    /**
     * Login stores the user's designation here.
     */
    String address;
    /**
     * Empty when the login response has no mobile.
     */
    String mobile;
    String password;
    String district;
    String created;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getTbaleId() {
        return tbaleId;
    }

    public void setTbaleId(String tbaleId) {
        this.tbaleId = tbaleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
