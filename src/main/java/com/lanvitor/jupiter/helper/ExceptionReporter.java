package com.lanvitor.jupiter.helper;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.dataexceptionuploader.Data;
import com.lanvitor.android.dataexceptionuploader.DataExceptionReporter;
import com.lanvitor.android.dataexceptionuploader.FieldAssert;

import java.util.ArrayList;

/**
 *
 * 本类用来向MDP 反馈bug 和异常
 * 其中 bug即出现编码失误导致的问题
        异常 即 触发了特定的错误码或者异常
 */
public class ExceptionReporter {

    /**
     * 适用于处理内部其它未附带上下文的异常情形。
     *
     * <pre>
     * eg.
     * if (currentAccount == null) {
     *         ExceptionReporter.reportException(DataInfo.getProductName(),
     *                 "currentAccount is null", urlList);
     *  }
     * </pre>
     * {@link ExceptionReporter#reportCode(String, String, String)}
     * @param productNameAndRouter 报错的产品线和路由
     * @param desMsg 额外说明用来解释报错的方法等
     * @param params 额外数据
     */
    public static void reportException(String productNameAndRouter, String desMsg, ArrayList<FieldAssert> params){
        // Like every method here, this sends through report, which feeds both Bugtags feedback and
        // DataExceptionReporter.
        Data data = new Data(productNameAndRouter,desMsg,params);
        report(data);
    }

    /**
     * {@link ExceptionReporter#reportException(String, String, ArrayList)}
     * @param productNameAndRouter  报错的产品线和路由
     */
    public static void reportCode(String productNameAndRouter, String code, String msg){
        // Description reads "code:<code>, msg:<msg>", e.g. code "500" and msg "timeout" give
        // "code:500, msg:timeout"; null parts print as "null".
        Data data = new Data(productNameAndRouter,"code:"+code+", msg:"+msg);
        report(data);
    }

    public static void reportThrowable(String productNameAndRouter, Throwable throwable){

        // A null throwable is reported with the description "Exception".
        Data data = new Data(productNameAndRouter,throwable==null?"Exception":throwable.toString());
        report(data);
    }

    /**
     * Bugtags feedback is sent first; if it throws, submit is not reached.
     */
    public static void report(Data data){
        Bugtags.sendFeedback(data.toString());
        DataExceptionReporter.submit(data);
    }
}
