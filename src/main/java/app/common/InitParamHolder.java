/*
 * Keeps one shared InitParam in a process-wide instance created when the class loads; the value
 * stays null until setInitParam is called, and nothing here synchronizes access to it.
 */
package app.common;

import com.gensee.entity.InitParam;

public class InitParamHolder {
    public static InitParamHolder instance = new InitParamHolder();

    public InitParam initParam;

    public static InitParamHolder getInstance() {
        return instance;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public void setInitParam(InitParam initParam) {
        this.initParam = initParam;
    }
}
