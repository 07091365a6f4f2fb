/*
 * Builds a heartbeat packet from a 7-byte header and the 64-byte authentication block from
 * PushConfig, 71 bytes in all. It returns null while no user id is set.
 */
package com.ralbedor.service.Push.protool;

import android.text.TextUtils;

import com.ralbedor.service.Push.config.PushConfig;

public class HeartBeatMsg extends AbsMsg {

    @Override
    public byte[] toBinary() {
        String userId = PushConfig.getIns().getId();
        if (TextUtils.isEmpty(userId)) {
        	return null;
        }

        // Bytes 3 to 6 stay zero; they line up with the four-byte sequence number that PushMessage
        // reads.
        byte[] baseMsg = new byte[7];
        baseMsg[0] = 1;
        baseMsg[1] = 0;
        baseMsg[2] = Command.Beat;

        byte[] extraByte = PushConfig.getIns().getHeaderParamByte();
        // The block begins at offset 7, giving the app id at 7, the token at 11 and the hash at
        // 63, the same offsets PushMessage parses.
        byte[] fullMsg = new byte[baseMsg.length + extraByte.length];
        System.arraycopy(baseMsg, 0, fullMsg, 0, baseMsg.length);
        System.arraycopy(extraByte, 0, fullMsg, baseMsg.length, extraByte.length);

        return fullMsg;
    }

    @Override
    public HeartBeatMsg ToEntity() {
        return this;
    }
}
