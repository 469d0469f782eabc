/*
 * Records Baidu statistics events and page start and end marks through StatService. The object's
 * init runs once, on first use, and turns SDK debug logging on in every API environment except
 * production.
 */
package com.pelredor.cn.baidu

import android.content.Context

import com.baidu.mobstat.StatService
import com.pelredor.cn.utils.ApiUtil

/**
 * 该类是百度统计自定义事件接口调用类，主要是添加本APP想要统计的点
 */
object BaiduUtil {

    init {
        if (ApiUtil.ENV_API == ApiUtil.ENV.PRODUCTION) {
            // true表示允许输出百度统计SDK Log信息
            StatService.setDebugOn(false);
        } else {
            StatService.setDebugOn(true);
        }
    }

    fun recordEvent(context: Context,  event_id:String, params: String) {
        StatService.onEvent(context, event_id, params, 1);
    }

    /**
     * Call recordPageStart and recordPageEnd with the same pageName so that the SDK can pair the
     * start with its end.
     */
    fun recordPageStart(context: Context, pageName : String) {
        StatService
                .onPageStart(context,pageName);
    }

    fun recordPageEnd(context: Context,pageName : String) {
        StatService
                .onPageEnd(context,pageName);
    }
}
