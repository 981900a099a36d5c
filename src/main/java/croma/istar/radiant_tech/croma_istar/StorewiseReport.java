/*
 * Reuses CompletionReportStore's store request and taps, only reading "overall" per row.
 */
package croma.istar.radiant_tech.croma_istar;

/** Each of the user's stores with its overall score this month. */
public class StorewiseReport extends CompletionReportStore {
    @Override
    String field() {
        return "overall";
    }
}
