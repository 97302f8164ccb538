// Stand-in for the UC U4 web view SDK's setup task class "o" (com.uc.webview.export.business.setup),
// the task that p_2 hands to the SDK's setup callbacks; like SetupTask, no work of its own here.
package com.uc.webview.export.business.setup;

import com.uc.webview.export.utility.SetupTask;

public class o extends SetupTask {
}
