package share;

/** One place to share to, as the share dialog lists it: the JShare platform name and the label shown. */
public class SharePlatform {

    public final String name;
    public final String label;

    public SharePlatform(String name, String label) {
        this.name = name;
        this.label = label;
    }
}
