// Stand-in for the Aliyun link SDK's connection error (com.aliyun.alink.linksdk.cmp.core.base.CmpError).
package com.aliyun.alink.linksdk.cmp.core.base;

import com.aliyun.alink.linksdk.tools.AError;

public class CmpError extends AError {
    public CmpError(int code, String msg) {
        super(code, msg);
    }
}
