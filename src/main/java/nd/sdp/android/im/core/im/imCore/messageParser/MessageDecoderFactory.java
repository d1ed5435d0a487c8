/*
 * Singleton registry that maps content-type strings to the decoder handling each type. The static
 * block registers the built-in types once, when the enum class is initialised. getDecoder then
 * looks a decoder up by its exact type string. Registration refuses a null type or a type already
 * listed, so each type keeps the first decoder registered for it.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.exception.IMException;

public enum MessageDecoderFactory {
    instance;
    /**
     * Types already registered, checked by isValidType. An entry is added just before the matching
     * map entry.
     */
    private ArrayList<String> mUsingTypes = new ArrayList<>();
    ConcurrentHashMap<String, IMessageDecoder> mMessageParsers = new ConcurrentHashMap<>();

    static {
        try {
            instance.registerMessageParser("text/plain", new TextMessageDecoder());
            instance.registerMessageParser("text/xml", new TextMessageDecoder());
            instance.registerMessageParser("audio/xml", new AudioMessageDecoder());
            instance.registerMessageParser("image/xml", new PictureMessageDecoder());
            instance.registerMessageParser("img/xml", new PictureMessageDecoder());
            instance.registerMessageParser("file/xml", new FileMessageDecoder());
            instance.registerMessageParser("ntf/json", new SystemMessageDecoder());
            instance.registerMessageParser("ctl/json", new ControlMessageDecoder());
            instance.registerMessageParser("article/xml", new ArticleMessageDecoder());
            instance.registerMessageParser("event/json", new ModuleEventMessageDecoder());
            instance.registerMessageParser("box/xml", new BoxMessageDecoder());
            instance.registerMessageParser("folder/xml", new FolderMessageDecoder());
            instance.registerMessageParser("docsync/json", new SyncMessageDecoder());
            instance.registerMessageParser("stream/xml", new StreamMessageDecoder());
            instance.registerMessageParser("rich/xml",new RichMessageDecoder());
            instance.registerMessageParser("tel/json", new TelMessageDecoder());
        } catch (IMException e) {
            e.printStackTrace();
        }
    }

    MessageDecoderFactory() {
    }

    /**
     * Throws IMException with code 21 for a null or duplicate type. The type is recorded before
     * the put, and ConcurrentHashMap rejects a null parser. A null parser therefore leaves the
     * type listed but unmapped.
     */
    public void registerMessageParser(String type, IMessageDecoder parser)
            throws IMException {
        if (!isValidType(type)) {
            throw new IMException(21, "invalid content type:"
                    + type);
        }
        mUsingTypes.add(type);
        mMessageParsers.put(type, parser);
    }

    private boolean isValidType(String type) {
        return type != null
                && (mUsingTypes == null || !mUsingTypes.contains(type));
    }

    /**
     * Returns null for a null or unregistered type. Matching is case-sensitive, so Text/Plain
     * finds nothing.
     */
    public IMessageDecoder getDecoder(String type) {
        if (type != null && mMessageParsers.containsKey(type)) {
            return mMessageParsers.get(type);
        }
        return null;
    }
}
