/*
 * Base for binary push messages: it holds packet fields with defaults (Android client type, the
 * Beat command, sequence 0). Subclasses must serialize themselves in toBinary and return
 * themselves as an entity in ToEntity.
 */
package com.ralbedor.service.Push.protool;

public abstract class AbsMsg {

    static class Command {

        /**
         * HeartBeatMsg writes this code into byte 2 of its packet.
         */
        public static byte Beat = 1;

    }

    static class ClientTypes {
        public static final byte iOS = 0x0C;

        public static final byte Android = 0x0B;

        public static final byte Web = 0x16;

        public static final byte PC = 0x15;
    }

    /**
     * 数据包的最小长度
     */
    public static final int MIN_REQUEST_PACKET_LENGTH = 6;

    /**
     * 数据包的最大长度
     */
    public static final int MAX_REQUEST_PACKET_LENGTH = 0x400;
    public byte tokenLen;
    protected byte[] binData = null; // 二进制数据内容
    public short sn = 0; // '0' 包序号

    public byte clientType = ClientTypes.Android; /* 客户端类型 */

    /**
     * The byte code is widened to a short here.
     */
    public short command = Command.Beat; /* 命令编码 */

    public abstract Object ToEntity();

    public abstract byte[] toBinary();
}
