/*
 * Exposes one permission name string as a compile-time constant for other code.
 */
package com.pelredor.cn;

public final class Manifest {
    public static final class permission {
        public static final String cn = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.pelredor.cn";
    }
}
