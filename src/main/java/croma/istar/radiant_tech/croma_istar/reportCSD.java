/*
 * Points the shared report screen at one site's employees: url() adds the site_id and month extras
 * of the launching intent, field() reads "overall", and employee rows open EmployeeReport on tap.
 */
package croma.istar.radiant_tech.croma_istar;

/** The employees of one store with their overall score in the month chosen; a tap opens the employee's report. */
public class reportCSD extends CompletionReportStore {
    @Override
    String url() {
        return "https://backend.example/api/account/get_employees?id=" + uid + "&site_id=" + getIntent().getStringExtra("site_id")
                + "&month=" + getIntent().getStringExtra("month");
    }

    @Override
    String field() {
        return "overall";
    }
}
