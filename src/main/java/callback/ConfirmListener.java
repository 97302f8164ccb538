package callback;

/**
 * The choice made in an exam's or homework's confirmation sheet (TwoConfirmBottomSheetDialogFragment):
 * onConfirm for its main button (save and go on, revoke), onSubmit for handing in now, which a
 * screen whose sheets never hand in leaves as it is.
 */
public interface ConfirmListener {
    void onConfirm();

    default void onSubmit() {
    }
}
