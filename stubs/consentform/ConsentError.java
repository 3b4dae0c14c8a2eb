package consentform;

/**
 * Stand-in for the consent form's error (Google UMP's FormError): a code and a message. The
 * consent stand-in never reports one.
 */
public class ConsentError {
    private final int errorCode;
    private final String message;

    public ConsentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
