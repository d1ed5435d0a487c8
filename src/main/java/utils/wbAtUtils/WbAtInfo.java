/*
 * Holds a mention's text after the @ and the user id; the name starts empty.
 */
package utils.wbAtUtils;

public class WbAtInfo {

    public String atName;// @后面的文字
    public long atUid;// @用户的id


    public WbAtInfo() {
        atName = "";
    }
}
