package cn.com.cyvolia.zhumeify.view.message.fragment;

/**
 * One entry of the notice list (the type NoticeContract names).
 */
public class MessageList {
}
