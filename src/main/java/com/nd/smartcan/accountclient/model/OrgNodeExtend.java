/*
 * Plain holder pairing an organization node, by node id and org id, with its path string, with no
 * logic of its own.
 */
package com.nd.smartcan.accountclient.model;

/**
 * 组织节点扩展字段，存储的是path参数
 *
 */
public final class OrgNodeExtend {
	private long nodeId;
	private String path;
	private long orgId;

	/**
	 * nodeId comes before orgId and both are long, so swapping them still compiles.
	 */
	public OrgNodeExtend(long nodeId, long orgId, String path) {
		this.nodeId = nodeId;
		this.path = path;
		this.orgId = orgId;
	}

	public OrgNodeExtend() {
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}
}
