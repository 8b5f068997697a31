/*
 * Robolectric tests for the full-screen viewer opened from a hidden album. openHiddenAlbum hides
 * DCIM/Holiday together with any extra files. tap opens the viewer at a grid position and stores
 * the viewer and its pager in fields. current maps the pager's position back to the album grid's
 * item, so the grid and the pager must list the same items in the same order. The tests cover
 * swiping, unhide, delete and hide from the viewer, setting the wallpaper, video playback by
 * preference, thumbnails, GIF display and the slideshow timer.
 */
package com.melravel.hidepic.gallery;

import static com.melravel.hidepic.gallery.HiddenAlbumViewTest.confirm;
import static com.melravel.hidepic.gallery.HiddenAlbumViewTest.file;
import static com.melravel.hidepic.gallery.HiddenAlbumViewTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.host.MarshalledBroadcasts;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewerTest {
    /** A GIF 1 pixel wide and 200 high (one pixel of image data). */
    static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, (byte) 200, 0, (byte) 0x80, 0, 0, -1, -1, -1, 0,
            0, 0, 0x2C, 0, 0, 0, 0, 1, 0, (byte) 200, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    /**
     * These fields are set by openHiddenAlbum and tap. current, swipe, menu and page read them, so
     * tap must run first.
     */
    private Activity album;
    private Activity viewer;
    private ViewPager pager;

    /** Hides DCIM/Holiday (its two photos and the extra files) and opens that hidden album as the gallery does. */
    private void openHiddenAlbum(String... extra) throws Exception {
        StartApp.prepareDevice();
        for (String name : extra) {
            // Extra files whose names end in .gif get the GIF bytes; every other extra file gets
            // 64 zero bytes.
            Files.write(file("DCIM/Holiday/" + name).toPath(), name.endsWith(".gif") ? GIF : new byte[64]);
        }
        StartApp.hideFolders("DCIM/Holiday");
        // Navigation 0 lists photos and videos together.
        album = HiddenAlbumViewTest.openHidden("DCIM/Holiday", 0);
    }

    /** Taps the album item at this position; the viewer opens at it. */
    private void tap(Activity albumView, int position) throws Exception {
        ((GridView) albumView.findViewById(R.id.gridMedia)).performItemClick(null, position, 0);
        viewer = open(shadowOf(albumView).getNextStartedActivity());
        pager = viewer.findViewById(R.id.pager);
        // The viewer must open on the tapped position.
        assertEquals(position, pager.getCurrentItem());
    }

    private PicZ_ModelMedia current() {
        return (PicZ_ModelMedia) ((GridView) album.findViewById(R.id.gridMedia)).getAdapter()
                .getItem(pager.getCurrentItem());
    }

    /** A finger drag over most of the page, then the pager settles on the next page. */
    private void swipe() {
        pager.beginFakeDrag();
        // A negative offset drags toward the next page. The second of looper time and the two
        // computeScroll calls let the scroller finish, so the current item has changed before
        // callers assert.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    private void menu(int id) {
        shadowOf(viewer).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page whose photo view carries this tag: its position for a photo, its hidden path for a video or GIF. */
    private View page(Object tag) {
        // Only pages the pager currently holds as children are searched. If none carries the tag,
        // an AssertionError naming the tag is thrown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (tag.equals(page.findViewById(R.id.imageViewTouch).getTag())) {
                return page;
            }
        }
        throw new AssertionError(tag);
    }

    /** The play button on the page showing this hidden file. */
    private View playButton(String hiddenPath) {
        return page(hiddenPath).findViewById(R.id.imagePlay);
    }

    @Test
    public void viewerSwipesUnhidesDeletesAndHides() throws Exception {
        openHiddenAlbum("clip.mp4");
        tap(album, 0);
        swipe();
        assertEquals(1, pager.getCurrentItem());
        // The title shows position + 1 over the count, so the page at position 1 of 3 shows "2/3".
        assertEquals("2/3", viewer.getActionBar().getTitle());

        PicZ_ModelMedia photo = current();
        menu(R.id.menu_unhide);
        assertTrue(new File(photo.getPathMediaStock()).exists());
        assertFalse(new File(photo.getPathMediaHidden()).exists());
        // Unhiding removes the item from both the pager and the album grid, taking each from 3
        // items to 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((GridView) album.findViewById(R.id.gridMedia)).getCount());

        PicZ_ModelMedia deleted = current();
        menu(R.id.menu_delete);
        confirm();
        assertFalse(new File(deleted.getPathMediaHidden()).exists());
        assertEquals(1, pager.getAdapter().getCount());

        // The stock gallery is opened to hide the photo again. Its first album's first item is
        // that photo, and the media id read here finds its new hidden row afterwards.
        Activity stock = open(new Intent(viewer, PicZ_StockGalleryFragment.class));
        ((GridView) stock.findViewById(R.id.gridAlbum)).performItemClick(null, 0, 0);
        Activity stockAlbum = open(shadowOf(stock).getNextStartedActivity());
        long id = ((PicZ_ModelMedia) ((GridView) stockAlbum.findViewById(R.id.gridMedia)).getAdapter().getItem(0))
                .getIdMedia();
        tap(stockAlbum, 0);
        menu(R.id.menu_hide);
        assertFalse(new File(photo.getPathMediaStock()).exists());
        PicZ_ModelMedia hidden = PicZ_DbHelper.getInstance(viewer).getMediaById(id);
        assertEquals(photo.getPathMediaStock(), hidden.getPathMediaStock());
        assertTrue(new File(hidden.getPathMediaHidden()).exists());
        // Hiding from the viewer finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void wallpaperRefusesVideosAndVideosPlayAsTheSettingSays() throws Exception {
        openHiddenAlbum("clip.mp4");
        // Position 2 is clip.mp4, which follows the two photos.
        tap(album, 2);
        PicZ_ModelMedia clip = current();
        menu(R.id.menu_set_as);
        assertEquals(viewer.getString(R.string.not_support_video), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        View play = playButton(clip.getPathMediaHidden());
        play.performClick();
        // The video view is found through the play button's parent, in the same page.
        VideoView video = ((View) play.getParent()).findViewById(R.id.surface_view);
        assertEquals(clip.getPathMediaHidden(), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // With "playvideo" set to "2", the same button starts an outside ACTION_VIEW for the
        // hidden file instead of the inline player.
        PicZ_StringPref.setPreference(viewer, "playvideo", "2");
        play.performClick();
        Intent outside = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("video/*", outside.getType());
        assertEquals("file://" + clip.getPathMediaHidden(), outside.getData().toString());

        tap(album, 0);
        menu(R.id.menu_set_as);
        assertEquals(viewer.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void photoPagesShowTheHiddenThumbnailAndUpperCaseVideosGetPlay() throws Exception {
        openHiddenAlbum("CLIP.MP4");
        PicZ_ModelMedia photo = (PicZ_ModelMedia) ((GridView) album.findViewById(R.id.gridMedia)).getAdapter().getItem(0);
        // A file beside the hidden photo, named with the ".Zngl_Thumb" suffix, is what the page
        // shows in imageThumbail.
        StartApp.writeImage(new File(photo.getPathMediaHidden() + ".Zngl_Thumb"), 0xff00aa00);
        tap(album, 0);
        assertNotNull(((BitmapDrawable) ((ImageView) page(0).findViewById(R.id.imageThumbail)).getDrawable()).getBitmap());

        // The upper-case CLIP.MP4 still gets a visible play button and plays inline.
        tap(album, 2);
        View play = playButton(current().getPathMediaHidden());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(current().getPathMediaHidden(),
                shadowOf((VideoView) ((View) play.getParent()).findViewById(R.id.surface_view)).getVideoPath());
    }

    @Test
    public void gifPlaysInItsOwnScreen() throws Exception {
        openHiddenAlbum("anim.gif");
        GridView grid = album.findViewById(R.id.gridMedia);
        int at = 0;
        // The GIF's grid position is found by its stock path, so the test does not rely on where
        // it sorts among the photos.
        while (!((PicZ_ModelMedia) grid.getAdapter().getItem(at)).getPathMediaStock().endsWith("anim.gif")) {
            at++;
        }
        tap(album, at);
        PicZ_ModelMedia gif = current();
        playButton(gif.getPathMediaHidden()).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PicZ_ActivityViewGif.class.getName(), intent.getComponent().getClassName());
        Activity screen = open(intent);
        WebView web = screen.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("src='file://" + gif.getPathMediaHidden() + "'"));
        // 320x470 screen, 1x200 GIF: less room to spare in height (270 against 319), so it fits the height
        assertTrue(html.contains("style='height:100%;'"));
    }

    @Test
    public void slideshowAdvancesEverySlideShowSpeedSecondsUntilTapped() throws Exception {
        openHiddenAlbum();
        PicZ_IntPref.setPreference(album, "slideShowSpeed", 1);
        tap(album, 0);
        long start = System.nanoTime();
        menu(R.id.menu_slide);
        // Polls in real time for up to 10 seconds, idling the looper every 50 ms so the timer's
        // posted steps run as wall time passes.
        while (pager.getCurrentItem() == 0 && System.nanoTime() - start < 10_000_000_000L) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the first tick, after one second, shows the starting item again; the next comes one speed (1 s,
        // not the default 4 s) later
        long elapsed = System.nanoTime() - start;
        // Two seconds is the earliest the second tick can come. With the default speed it would
        // come at 1 s + 4 s = 5 s, past the 4.5 s bound.
        assertTrue(elapsed >= 2_000_000_000L && elapsed < 4_500_000_000L);
        assertEquals(1, pager.getCurrentItem());
        PhotoView photo = pager.getChildAt(0).findViewById(R.id.imageViewTouch);
        // Tapping the photo stops the show. After 1.5 s, longer than one tick, the pager must
        // still be on page 1 and the action bar shown.
        photo.getOnViewTapListener().onViewTap(photo, 0, 0);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(viewer.getActionBar().isShowing());
    }

    @Test
    public void leavingTheViewerEndsItsSlideshow() throws Exception {
        openHiddenAlbum();
        PicZ_IntPref.setPreference(album, "slideShowSpeed", 1);
        ((GridView) album.findViewById(R.id.gridMedia)).performItemClick(null, 0, 0);
        // Built with an ActivityController instead of open, so the test can pause, stop and
        // destroy the viewer.
        ActivityController<PicZ_ActivityViewMedia> screen = Robolectric.buildActivity(PicZ_ActivityViewMedia.class,
                MarshalledBroadcasts.parcelled(shadowOf(album).getNextStartedActivity())).setup();
        viewer = screen.get();
        pager = viewer.findViewById(R.id.pager);
        menu(R.id.menu_slide);
        screen.pause().stop().destroy();
        // Waits 2.5 s, long enough for two 1 s ticks. The pager staying at 0 shows that no tick
        // ran after the screen was destroyed.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
