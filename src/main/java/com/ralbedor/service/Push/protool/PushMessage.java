/*
 * Parses an incoming packet laid out like the heartbeat: version, state, command, a 4-byte
 * sequence, a 4-byte client id, a 52-byte token and an 8-byte hash, 71 bytes before any payload.
 */
package com.ralbedor.service.Push.protool;

import android.text.TextUtils;

import com.ralbedor.service.Push.config.PushConfig;
import com.ralbedor.service.Push.util.PushUtil;

public class PushMessage {
	public int command;
	public int sn;
	public int clientId;
	public boolean valid;
	public String data;
	public byte unReadStatus;
	public int ver;
	public int state;

	public PushMessage() {
	}

	public PushMessage(byte[] buffer) {
		// A buffer shorter than 71 bytes makes arraycopy throw; the exception is caught and the
		// fields keep the values set before it.
		try {
			ver=buffer[0];
			state=buffer[1];
			command = buffer[2];
			byte[] sn = new byte[4];
			System.arraycopy(buffer, 3, sn, 0, 4);
			this.sn = PushUtil.bytesToInt(sn, 0);

			byte[] clientId = new byte[4];
			System.arraycopy(buffer, 7, clientId, 0, 4);
			this.clientId = PushUtil.bytesToInt(clientId, 0);
			byte[] token = new byte[52];
			System.arraycopy(buffer, 11, token, 0, 52);
			String tokenStr = new String(token, "UTF-8");
			byte[] sha1 = new byte[8];
			System.arraycopy(buffer, 63, sha1, 0, 8);

			// With no password, a blank one or the text "null", the hash is not checked and valid
			// stays false.
			if (!TextUtils.isEmpty(PushConfig.getIns().getPwd())
					&& PushConfig.getIns().getPwd().trim().length() > 0
					&& !PushConfig.getIns().getPwd().trim().equalsIgnoreCase("null")) {
				String fullStr = tokenStr + PushConfig.getIns().getPwd();
				String hash = PushUtil.computeHashSHA1(fullStr);

				byte[] targetSha1 = PushUtil.bytesOfHexString(hash);
				boolean isSame = true;
				// Only the first 8 bytes of the SHA-1 digest of token plus password are compared
				// against the received hash.
				for (int i = 0; i < sha1.length; i++) {
					if (sha1[i] != targetSha1[i]) {
						isSame = false;
						break;
					}
				}
				valid = isSame;
			}
			
			// 长度为72时最后一字节为未读状态，更长时其后为消息内容
			if(buffer.length == 72){
				unReadStatus = buffer[71];
			}else{
				if(buffer.length > 72){
					byte[] pushData = new byte[buffer.length - 71];
					System.arraycopy(buffer, 71, pushData, 0,
							buffer.length - 71);
					data = new String(pushData,"UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
