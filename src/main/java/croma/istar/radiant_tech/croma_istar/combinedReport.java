/*
 * Keeps reportCSD's "overall" value but asks for employees with only the user id, without a site
 * or month.
 */
package croma.istar.radiant_tech.croma_istar;

/** Every employee of all the user's stores with the overall score this month; a tap opens the employee's report. */
public class combinedReport extends reportCSD {
    @Override
    String url() {
        return "https://backend.example/api/account/get_employees?id=" + uid;
    }
}
