package api;

/**
 * The envelope every server reply carries: success, resultCode and message, with the reply's own
 * data in the subclasses (the response beans extend it).
 */
public class ApiResponse {
    private boolean success;
    private int resultCode;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The text to show for a failed reply: the server's message, else the network error text. */
    public String failMessage() {
        return message == null || message.isEmpty() ? ErrorMessages.networkErrorText : message;
    }
}
