package com.ralbedor.view.Bean;

/**
 * 通知消息
 */
public class NotifyMessage {

	/**
	 * String fields start as empty strings rather than null, so a fresh message can be read
	 * without null checks.
	 */
	public String messageId = new String();

	/**
	 * 通知类型
	 */
	public int type = 0;
	/**
	 * 消息内容类型 1-文字 2-图文 3-音频 4-视频
	 */
	public int contentType = 0;
	/**
	 * 发布人职务 0-普通成员 1-管理成员 2-创建人
	 */
	public int post = 0;
	/**
	 * 来自身份 1.好友 2.群组
	 */
	public int fromType = 0;
	/**
	 * 来自人员名字
	 */
	public String fromUser = new String();
	/**
	 * 来自人员唯一标识
	 */
	public String fromId = new String();
	/**
	 * 来自人员标识图像
	 */
	public String fromIcon = new String();

	/**
	 * 发往终端类型 1:phone 2:pc 3:both
	 */
	public String toClient = new String();
	/**
	 * 接收方的唯一标识（用户或组）
	 */
	public String toId = new String();
	/**
	 * 如果是群组(from != null) 就是群名
	 */
	public String toUser = new String();
	/**
	 * 接收方的图像（用户或组）
	 */
	public String toIcon = new String();
	/**
	 * 消息体
	 */
	public String body = new String();
	/**
	 * 附件列表 文档附件 “;”分割 file1.rar;file2.rar 音视频 音频文件.mp3
	 */
	public String attach = new String();
	/**
	 * 原始文本消息
	 */
	public String raw = new String();
	/**
	 * 时间
	 */
	public long creation = 0;
	/**
	 * 声音提醒 on-打开 off-关闭 让客户端决定
	 */
	public String sound = new String();
	/**
	 * 未读标志
	 */
	public boolean unread = true;

	public String ownerId = new String();

}
