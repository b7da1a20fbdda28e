package cn.com.cyvolia.zhumeify.client.page.scan;

import com.aliyun.iot.aep.component.scan.IScanPlugin;

/**
 * 扫码插件 "boneMobile"：二维码由 ScanActivity（hld://dalreto_scan）解析并返回
 */
public class BoneMobileScanPlugin implements IScanPlugin {
}
