/*
 * Builds 8-byte, body-less frames: operation 3 (heartbeat) and operation 4 (heartbeat
 * acknowledgement).
 */
package com.nd.sdp.im.transportlayer.codec;

public final class AssemblyIMSCmd {
	private AssemblyIMSCmd() {

	}

	public static byte[] U_CMD_17() {
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(3);
		return cmdutil.getBuf();
	}

	public static byte[] heartbeaAck() {
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(4);
		return cmdutil.getBuf();
	}

}
