/*
 * Alipay's answer to PayTask.payV2, as the checkouts read it: the map's "resultStatus" ("9000"
 * paid, "8000" being processed, "6001" cancelled, ...) and "result". The checkouts ask the server
 * for the order's state whatever it says.
 */
package alipay;

import java.util.Map;

public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    /** Reads the two fields from the answer; a missing answer leaves them null. */
    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /** Whether Alipay reported the payment as made. */
    public boolean checkResult() {
        return "9000".equals(resultStatus);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
