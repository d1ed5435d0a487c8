package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A list of public accounts (search result or infos by id): the same items as {@link ResultGetPspSubInfoList}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPspInfoList extends ResultGetPspSubInfoList {
}
