/*
 * Sorts lists of organization nodes in place by one field: node id, org id, parent id, node name,
 * or a keyed value from the org extra-info map or the additional-properties map, read as text or
 * as a number. Every sort builds a comparator over longCompare or stringCompare and negates its
 * result when asc is false. Collections.sort is stable, so nodes with equal keys keep their prior
 * relative order.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 组织节点工具
 */
public class OrgNodeUtil {

	/**
	 * Returns -1, 0 or 1 by direct comparison rather than by subtraction, so a gap like
	 * Long.MAX_VALUE against -1 cannot overflow into the wrong sign.
	 */
	public static int longCompare(long lhs, long rhs) {
		return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
	}

	/**
	 * A null value sorts before any non-null value, and two nulls compare as equal.
	 */
	public static int stringCompare(String lhs, String rhs) {
		if (lhs == null) {
			return rhs == null ? 0 : -1;
		}
		if (rhs == null) {
			return 1;
		}
		// Compares by UTF-16 code units, so case matters: "B" sorts before "a".
		return lhs.compareTo(rhs);
	}

	public static void sortByNodeId(List<OrgNode> orgNodes, final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				int result = longCompare(lhs.getNodeId(), rhs.getNodeId());
				// Descending order flips the sign: ids 3 and 7 give -1, which is negated to 1, so
				// 7 comes first.
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}

	public static void sortByOrgId(List<OrgNode> orgNodes, final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				int result = longCompare(lhs.getOrgId(), rhs.getOrgId());
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}

	public static void sortByParentId(List<OrgNode> orgNodes, final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				int result = longCompare(lhs.getParentId(), rhs.getParentId());
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}


	/**
	 * Nodes with a null name sort first when ascending and last when descending.
	 */
	public static void sortByNodeName(List<OrgNode> orgNodes, final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				int result = stringCompare(lhs.getNodeName(), rhs.getNodeName());
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}

	public static void sortByOrgExInfoWithString(List<OrgNode> orgNodes, final String key,
                                                 final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				int result = stringCompare(
						MapHelper.getStringValueByKey(lhs.getOrgExinfo(), key, ""),
						MapHelper.getStringValueByKey(rhs.getOrgExinfo(), key, ""));
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}

	public static void sortByOrgExInfoWithLong(List<OrgNode> orgNodes, final String key,
                                               final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				// The third argument is the fallback value, so a node that yields 0 sorts before
				// one holding 5 when ascending.
				int result = longCompare(
						MapHelper.getLongValueByKey(lhs.getOrgExinfo(), key, 0),
						MapHelper.getLongValueByKey(rhs.getOrgExinfo(), key, 0));
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}

	public static void sortByAdditionalPropertiesWithString(List<OrgNode> orgNodes,
													  final String key,
													  final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				int result = stringCompare(
						MapHelper.getStringValueByKey(lhs.getAdditionalProperties(), key, ""),
						MapHelper.getStringValueByKey(rhs.getAdditionalProperties(), key, ""));
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}

	public static void sortByAdditionalPropertiesWithLong(List<OrgNode> orgNodes, final String key,
												final boolean asc) {
		Collections.sort(orgNodes, new Comparator<OrgNode>() {
			@Override
			public int compare(OrgNode lhs, OrgNode rhs) {
				// Values compare as signed longs, so -2 sorts before the fallback 0 when
				// ascending.
				int result = longCompare(
						MapHelper.getLongValueByKey(lhs.getAdditionalProperties(), key, 0),
						MapHelper.getLongValueByKey(rhs.getAdditionalProperties(), key, 0));
				if (!asc) {
					result = -result;
				}
				return result;
			}
		});
	}

}
