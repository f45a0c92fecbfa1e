/*
 * Tests the energy card page NLKMain and its editor NLKEdit against the in-memory backends
 * EnergyApi and ContentApi. open waits until today's sentence shows and at least three sentences
 * and pictures have loaded. edit drives NLKEdit and hands its result back with receiveResult,
 * because separately built Robolectric activities do not pass results to each other. The tests
 * cover the edited card being stored, the share sheet (WeChat toast, copied link), chat mode
 * returning the card, cached lists not doubling, and a blank sentence being refused.
 */
package com.teldetor.businesscard.energy.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentApi;
import server.EnergyApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P6: make an energy card (能量卡) from today's card: a greeting and a sentence in the editor,
 * then share it: the card is kept at the backend, the share sheet offers it (WeChat not
 * installed; its link copied); from chat it goes back to the chat instead.
 */
public class NLKMainTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    /** Opens the card page and waits for today's card and the sentences. */
    private static NLKMain open(Intent intent) throws Exception {
        final NLKMain main = Robolectric.buildActivity(NLKMain.class, intent).setup().get();
        // getText returns a CharSequence, hence contentEquals. The size checks keep later indexes,
        // such as the second picture, in range.
        await(() -> "每一个不曾起舞的日子，都是对生命的辜负。".contentEquals(
                ((TextView) main.findViewById(R.id.mTxtContent)).getText())
                && main.dataContent.size() >= 3 && main.dataImg.size() >= 3);
        return main;
    }

    /** Edits the card in NLKEdit: greeting, the next sentence, the second picture. */
    private static void edit(NLKMain main) {
        tap(main.findViewById(R.id.mBtnBJ));
        // mBtnBJ starts NLKEdit for a result. The recorded intent is used both to build the editor
        // and to deliver its result.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        NLKEdit editor = Robolectric.buildActivity(NLKEdit.class, asked.intent).setup().get();
        ((EditText) editor.findViewById(R.id.mEditTitle)).setText("李总");
        // mBtnChange moves to the next sentence, which is the one asserted after editing.
        tap(editor.findViewById(R.id.mBtnChange));
        android.widget.Gallery gallery = (android.widget.Gallery) editor.findViewById(R.id.mGallery);
        // Position 1 is the second picture, whose URL is asserted on the stored card.
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 1, 1);
        // Confirming sets the editor's result code and intent, which are read on the next line.
        tap(editor.findViewById(R.id.mBtnRight));
        shadowOf(main).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editedCardIsSharedAndItsLinkCopied() throws Exception {
        final NLKMain main = open(new Intent());
        edit(main);
        assertEquals("李总", ((TextView) main.findViewById(R.id.mTxtChengHu)).getText().toString());
        // The page shows the sentence with eight leading spaces, while the stored content at the
        // backend has none.
        assertEquals("        路虽远，行则将至；事虽难，做则必成。",
                ((TextView) main.findViewById(R.id.mTxtContent)).getText().toString());

        tap(main.findViewById(R.id.mBtnShare));
        // A card id appears only after sharing has stored the card at the backend.
        await(() -> main.model.id != null && !main.model.id.isEmpty());
        JSONObject card = EnergyApi.card(main.model.id);
        assertEquals("李总", card.getString("nickName"));
        assertEquals("路虽远，行则将至；事虽难，做则必成。", card.getString("content"));
        assertEquals("https://static.example/energy/e2.png", card.getString("pic"));

        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(find(sheet.getWindow().getDecorView(), "微信好友"));
        // WeChat is not installed in the test environment, so the app shows this toast instead of
        // sharing.
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
        // The share is still recorded once for the card.
        await(() -> ContentApi.sharesOf(main.model.id).size() == 1);
        // the sheet closes on 微信好友: the share button opens it again
        tap(main.findViewById(R.id.mBtnShare));
        sheet = ShadowDialog.getLatestDialog();
        tap(find(sheet.getWindow().getDecorView(), "复制链接"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends in the card id and then the logged-in user's id.
        assertEquals("https://m.example/zhangmen/powercard/shared-detail-" + main.model.id + "/" + UserUtil.getId(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fromChatTheCardGoesBackToTheChat() throws Exception {
        final NLKMain main = open(new Intent().putExtra("fromChat", true));
        // The fromChat extra changes the button to send, and tapping it finishes the page instead
        // of opening the sheet.
        assertEquals("发送", ((TextView) main.findViewById(R.id.mTxtShare)).getText().toString());
        tap(main.findViewById(R.id.mBtnShare));
        await(main::isFinishing);
        // The result intent returns the card's content and the id of a card that exists at the
        // backend.
        Intent sent = shadowOf(main).getResultIntent();
        assertEquals("每一个不曾起舞的日子，都是对生命的辜负。", sent.getStringExtra("content"));
        assertTrue(EnergyApi.card(sent.getStringExtra("id")) != null);
    }

    @Test
    public void cachedPicturesAndSentencesAreNotListedTwice() throws Exception {
        // the first visit keeps the first page of pictures and sentences for the next one
        open(new Intent());
        // The first visit's requests are let finish before the second visit, so the second starts
        // with that visit's cache.
        awaitAnswers();
        NLKMain again = open(new Intent());
        awaitAnswers();
        // Exactly three each: the cached first page and the fresh first page are merged, not added
        // together to six.
        assertEquals(3, again.dataImg.size());
        assertEquals(3, again.dataContent.size());
    }

    @Test
    public void emptySentenceIsNotTaken() throws Exception {
        NLKMain main = open(new Intent());
        tap(main.findViewById(R.id.mBtnBJ));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        NLKEdit editor = Robolectric.buildActivity(NLKEdit.class, asked.intent).setup().get();
        ((EditText) editor.findViewById(R.id.mEditContent)).setText("  ");
        tap(editor.findViewById(R.id.mBtnRight));
        assertTrue(!editor.isFinishing());
    }
}
