package callback;

/**
 * The choice made in an exam's or homework's confirmation sheet (TwoConfirmBottomSheetDialogFragment):
 * onConfirm for its main button (save and go on, revoke), onSubmit for handing in now.
 */
public interface ConfirmListener {
    void onConfirm();

    void onSubmit();
}
