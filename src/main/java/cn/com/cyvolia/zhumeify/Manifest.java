/*
 * Holds this app's custom permission names as string constants, so code can refer to them without
 * repeating the literal names.
 */
package cn.com.cyvolia.zhumeify;

public final class Manifest {


    public static final class permission {
        public static final String C2D_MESSAGE = "cn.com.cyvolia.zhumeify.permission.C2D_MESSAGE";

		public static final String MESSAGE = "cn.com.cyvolia.zhumeify.push.permission.MESSAGE";

        public static final String MIPUSH_RECEIVE="cn.com.cyvolia.zhumeify.permission.MIPUSH_RECEIVE";
    }
}
