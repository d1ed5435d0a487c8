/*
 * Checks the falling-petal effect. The test sends a text carrying a petal keyword, waits until the
 * server holds it, and then waits for a PetalView to appear as a direct child of rl_chat_root. It
 * calls surfaceCreated on each callback registered with the view's fake surface holder, then calls
 * doDraw repeatedly with a recording Canvas until at least one bitmap has been drawn. Finally it
 * calls surfaceDestroyed.
 */
package com.nd.module_im.im.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.im.widget.lift.PetalView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ImState;

/** A message whose text names a petal set (lift/lift.json) lets its petals fall on the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatLiftTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aMessageWithAPetalKeywordLetsPetalsFall() throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("生日快乐, bob");
        chat.findViewById(R.id.btn_send).performClick();
        // The id of alice's conversation with bob, used to confirm the text reached the server
        // before looking for petals.
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // The server's copy must contain the whole text exactly as typed.
                    if (m.content.contains("生日快乐, bob")) {
                        return true;
                    }
                }
                return false;
            }
        });
        final ViewGroup root = (ViewGroup) chat.findViewById(R.id.rl_chat_root);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until a PetalView has been added among the root's direct children.
                return petals(root) != null;
            }
        });
        // the window makes the petals' surface: the petals start to fall and the view draws them
        final PetalView petals = petals(root);
        // The fake holder holds the callbacks the view registered; each is handed the view's own
        // holder.
        for (SurfaceHolder.Callback callback : shadowOf(petals).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(petals.getHolder());
        }
        final List<Bitmap> drawn = new ArrayList<Bitmap>();
        // Only the four-argument drawBitmap is overridden, so only bitmaps drawn through that
        // overload are recorded.
        final Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        };
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll draws one frame onto the recording canvas, until at least one bitmap
                // has been drawn.
                petals.doDraw(canvas);
                return !drawn.isEmpty();
            }
        });
        // Called directly, it pairs with the surfaceCreated calls above.
        petals.surfaceDestroyed(petals.getHolder());
    }

    /**
     * Looks only at the root's direct children and returns the first PetalView, or null while none
     * has been added.
     */
    private static PetalView petals(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PetalView) {
                return (PetalView) root.getChildAt(i);
            }
        }
        return null;
    }
}
