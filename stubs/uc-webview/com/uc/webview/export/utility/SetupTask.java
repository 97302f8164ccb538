// Stand-in for the UC U4 web view SDK's SetupTask (com.uc.webview.export.utility): a setup step of
// the SDK's own web core, which is not used here (the app runs on Android's WebView).
package com.uc.webview.export.utility;

public abstract class SetupTask {
}
