package com.hg.cloudsandsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCNode;
import com.hg.cloudsandsheep.menu.GamePauseScreen;
import com.hg.cloudsandsheep.menu.MainMenuScene;
import com.hg.cloudsandsheep.objects.Cloud;
import com.hg.cloudsandsheep.objects.IInteractiveObject;
import com.hg.cloudsandsheep.objects.IPastureObject;
import com.hg.cloudsandsheep.objects.ItemBall;
import com.hg.cloudsandsheep.objects.ItemSprite;
import com.hg.cloudsandsheep.objects.props.PropSprite;
import com.hg.cloudsandsheep.objects.props.SeedProp;
import com.hg.cloudsandsheep.objects.sheep.Sheep;
import com.hg.cloudsandsheep.scenes.CollisionChecker;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;
import com.hg.cloudsandsheep.shop.ItemContainer;
import com.hg.cloudsandsheep.sound.Sounds;
import com.welrivel.ido360.cloudsandsheep.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** The pasture lives; a touch on a sheep is heard through the sound pools, the ambience loops. */
@RunWith(RobolectricTestRunner.class)
public class PastureLifeTest
{
	public static PastureScene enterPasture() throws Exception
	{
		return enterPasture(null);
	}

	/** The program started (then the given setup run), its Start sign tapped: no savegame, so a new pasture. */
	public static PastureScene enterPasture(Runnable setup) throws Exception
	{
		GameStart.launch("46000");
		if (setup != null) setup.run();
		for (int i = 0; i < 20 && !(GameStart.running() instanceof MainMenuScene); i++) GameStart.idle(500);
		CCNode start = ((MainMenuScene) GameStart.running()).getTouchables().get(0);
		CGPoint c = start.convertToWorldSpace(new CGPoint(start.contentSize().width / 2, start.contentSize().height / 2));
		touch(MotionEvent.ACTION_DOWN, c.x, c.y);
		touch(MotionEvent.ACTION_UP, c.x, c.y);
		for (int i = 0; i < 40 && !(GameStart.running() instanceof PastureScene); i++) GameStart.idle(250);
		return (PastureScene) GameStart.running();
	}

	/** A finger on the GL view at the given scene point (y up). */
	public static void touch(int action, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, CCDirector.sharedDirector().winSize().height - y, 0);
		CCDirector.sharedDirector().openGLView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Fingers drag the pasture sideways (from where nothing is to pick up) until the object is mid-screen. */
	public static void scrollTo(PastureScene p, IPastureObject o)
	{
		for (int k = 0; k < 20 && Math.abs(o.getScreenPosition().x - 235) > 100; k++)
		{
			float d = Math.max(-200, Math.min(200, 235 - o.getScreenPosition().x)), x = 235 - d / 2, y = 128;
			while (under(p, x, y) != null && y > 8) y -= 8;
			touch(MotionEvent.ACTION_DOWN, x, y);
			for (int i = 1; i <= 5; i++)
			{
				GameStart.idle(50);
				touch(MotionEvent.ACTION_MOVE, x + d * i / 5, y);
			}
			touch(MotionEvent.ACTION_UP, x + d, y);
			GameStart.idle(1500);
		}
	}

	/** Where a finger takes the object (its touch anchor). */
	public static CGPoint spot(IInteractiveObject o)
	{
		return new CGPoint(o.getScreenPosition().x, o.getScreenPosition().y + o.getSizeOnScreen().height * o.getTouchAnchorY());
	}

	/** What a finger at x, y takes, as the pasture picks it: the object whose touch area rates the point best. */
	public static IInteractiveObject under(PastureScene p, float x, float y)
	{
		IInteractiveObject best = null;
		for (IPastureObject o : p.getPastureObjects())
			if (o instanceof IInteractiveObject && ((IInteractiveObject) o).getTouchRating(x, y) < (best == null ? Float.POSITIVE_INFINITY : best.getTouchRating(x, y)))
				best = (IInteractiveObject) o;
		return best;
	}

	/** The point of the object nearest its touch anchor where the finger takes it and no sheep, prop or cloud in front
	 * of it; a sheep standing over all of it is given up to ten seconds to walk on. */
	public static CGPoint free(PastureScene p, IInteractiveObject o)
	{
		for (int t = 0; t < 50; t++)
		{
			CGPoint c = spot(o);
			float w = o.getSizeOnScreen().width / 20, h = o.getSizeOnScreen().height / 20;
			for (int r = 0; r <= 8; r++)
				for (int i = -r; i <= r; i++)
					for (int j = -r; j <= r; j++)
						if (Math.max(Math.abs(i), Math.abs(j)) == r && under(p, c.x + w * i, c.y + h * j) == o)
							return new CGPoint(c.x + w * i, c.y + h * j);
			GameStart.idle(200);
		}
		throw new AssertionError(o + " at " + spot(o) + " is covered by " + under(p, spot(o).x, spot(o).y) + ", on the pasture: " + p.getPastureObjects().contains(o));
	}

	@Test
	public void pastureRunsItsFlockAndEarnsPoints() throws Exception
	{
		// as the debug menu sets it: rain clouds only, no thunder: unattended, a flock without water dies of
		// thirst after some 400 s, maybe before it earns; rain keeps it alive (no lightning strikes it)
		PastureScene p = enterPasture(() -> {
			Settings.getInstance().pastureCloudChanceRain = 100;
			Settings.getInstance().pastureCloudChanceThunder = 0;
		});
		ArrayList<Sheep> flock = new ArrayList<Sheep>(p.mSheep);
		float[] x = new float[flock.size()], heat = new float[flock.size()];
		for (int i = 0; i < x.length; i++)
		{
			x[i] = flock.get(i).getWorldPosition().x;
			heat[i] = flock.get(i).getNeed(5);
		}
		for (int i = 0; i < 240 && p.hud.getHappyPoints() == 0; i++)
		{
			GameStart.idle(10000);
			if (GameStart.running() != p) // a sign's popup holds the game until the player taps it away
			{
				touch(MotionEvent.ACTION_DOWN, 235, 160);
				touch(MotionEvent.ACTION_UP, 235, 160);
			}
		}
		boolean moved = false, changed = false;
		for (int i = 0; i < x.length; i++)
		{
			moved |= Math.abs(flock.get(i).getWorldPosition().x - x[i]) > 20;
			changed |= flock.get(i).getNeed(5) != heat[i];
		}
		assertTrue("the pasture earns happy points, its sheep move and their needs change", p.hud.getHappyPoints() > 0 && moved && changed);
	}

	@Test
	public void thrownSheepFliesAndLands() throws Exception
	{
		PastureScene p = enterPasture();
		Sheep s = p.mSheep.get(0);
		GameStart.idle(1000);
		CGPoint t = free(p, s);
		float x0 = s.getWorldPosition().x;
		touch(MotionEvent.ACTION_DOWN, t.x, t.y);
		GameStart.idle(300);
		assertTrue(s.isHeld());
		for (int i = 1; i <= 6; i++)
		{
			GameStart.idle(CCDirector.FRAME_MS); // a move a frame
			touch(MotionEvent.ACTION_MOVE, t.x + 10 * i, t.y + 25 * i);
		}
		touch(MotionEvent.ACTION_UP, t.x + 60, t.y + 150);
		GameStart.idle(200);
		assertTrue(s.isFlying() && s.getScreenOffsetY() > 0);
		for (int i = 0; i < 50 && (s.isFlying() || s.getScreenOffsetY() > 0); i++) GameStart.idle(100);
		assertFalse(s.isFlying());
		assertEquals(0f, s.getScreenOffsetY(), 0f);
		assertTrue("lands far from where it was picked up", Math.abs(s.getWorldPosition().x - x0) > 100);
	}

	@Test
	public void ballTouchedThenDraggedInLaterFramesFollowsTheFinger() throws Exception
	{
		PastureScene p = enterPasture();
		ItemSprite ball = p.spawnItem(p.getPastureWidth() / 2, 40, new ItemBall(p.mItemFrameSupply));
		scrollTo(p, ball);
		GameStart.idle(1000);
		CGPoint t = free(p, ball);
		float x0 = ball.getWorldPosition().x;
		touch(MotionEvent.ACTION_DOWN, t.x, t.y);
		GameStart.idle(300);
		for (int i = 1; i <= 6; i++)
		{
			GameStart.idle(CCDirector.FRAME_MS); // a move a frame
			touch(MotionEvent.ACTION_MOVE, t.x + 10 * i, t.y);
		}
		GameStart.idle(100);
		assertTrue(ball.getWorldPosition().x - x0 > 30);
		touch(MotionEvent.ACTION_UP, t.x + 60, t.y);
	}

	@Test
	public void rainFromADraggedCloudWatersTheSeeds() throws Exception
	{
		// as the debug menu sets it: one cloud, a rain cloud (no other cloud in front of it or merging with it), no
		// wind (it stays on the pasture), no props (room to sow beside it)
		PastureScene p = enterPasture(() -> {
			Settings s = Settings.getInstance();
			s.pastureCloudCount = 1;
			s.pastureWindSpeed = 0;
			s.pasturePropCount = 0;
			s.pastureCloudChanceRain = 100;
			s.pastureCloudChanceSmallSat = s.pastureCloudChanceBigSat = s.pastureCloudChanceShadow = s.pastureCloudChanceThunder = 0;
		});
		Cloud c = null;
		for (IPastureObject o : p.getPastureObjects())
			if (o instanceof Cloud) c = (Cloud) o;
		scrollTo(p, c);
		// grass seeds from the shop, sown near the cloud where there is room; without rain they sprout after 19 s
		boolean sown = false;
		for (int i = 0; i < 15 && !sown; i++)
			sown = ItemContainer.getInstance().getItemById(14).targetArea(p, p.mItemFrameSupply,
					Math.max(130, Math.min(p.getPastureWidth() - 130, c.getWorldPosition().x)) + 60 * (i % 5 - 2), 30 + 20 * (i / 5));
		assertTrue(sown);
		ArrayList<PropSprite> seeds = new ArrayList<PropSprite>();
		for (IPastureObject o : p.getPastureObjects())
			if (o instanceof PropSprite && ((PropSprite) o).prop instanceof SeedProp) seeds.add((PropSprite) o);
		// held, the cloud rains; dragged, its shadow (a quarter of its radius 84 x shadow scale above
		// its foot, 10 below the cloud) passes over each seed
		float quarter = 21f * (0.8f + (c.getSize() - 4) * 0.05f);
		CGPoint f = free(p, c);
		touch(MotionEvent.ACTION_DOWN, f.x, f.y);
		GameStart.idle(500);
		for (PropSprite seed : seeds)
			for (int i = 0; i < 12; i++)
			{
				f.x += (seed.getWorldPosition().x - c.getWorldPosition().x) / 2;
				f.y += (seed.getWorldPosition().y - 10 + quarter - c.getWorldPosition().y) / 2;
				touch(MotionEvent.ACTION_MOVE, f.x, f.y);
				GameStart.idle(50);
			}
		touch(MotionEvent.ACTION_UP, f.x, f.y);
		int grown = 0;
		for (PropSprite seed : seeds)
			if (!(seed.prop instanceof SeedProp)) grown++;
		assertTrue("watered seeds grew into grass", grown > 0);
	}

	/** A ground object: a circle of radius 10 that counts the objects it collides with. */
	static class Probe implements ICollisionObject
	{
		final CGPoint at;
		int hits;

		Probe(float x) { at = new CGPoint(x, 50); }
		public float getRadius() { return 10; }
		public float getSquareRadius() { return 100; }
		public float getCollisionHeight() { return 0; }
		public boolean isSolid() { return true; }
		public CGPoint getWorldPosition() { return at; }
		public void onCollide(ICollisionObject object) { hits++; }
		public int getCollisionType() { return TYPE_CIRLCE; }
	}

	@Test
	public void objectsOverlappingAcrossAChunkBorderCollide() throws Exception
	{
		PastureScene p = enterPasture();
		CollisionChecker checker = new CollisionChecker(p, 100f, 1);
		// 6 apart, on both sides of the border between two chunks
		Probe left = new Probe(297), right = new Probe(303);
		checker.positionUpdate(left, CollisionChecker.JUST_SPAWNED, 0);
		checker.positionUpdate(right, CollisionChecker.JUST_SPAWNED, 0);
		checker.checkCollisions();
		assertTrue(left.hits > 0 && right.hits > 0);
	}

	/** SoundPool as Robolectric shadows it, keeping the volumes that its streams are set to. */
	@Implements(SoundPool.class)
	public static class VolumeKeepingSoundPool extends ShadowSoundPool
	{
		static final ArrayList<Float> volumes = new ArrayList<Float>();

		@Implementation
		protected void setVolume(int streamId, float left, float right)
		{
			volumes.add(left);
			volumes.add(right);
		}
	}

	@Test
	@Config(shadows = VolumeKeepingSoundPool.class)
	@SuppressWarnings("unchecked")
	public void touchedSheepIsHeardThroughItsSoundPool() throws Exception
	{
		// the device's volume up, its media player able to play the game's sounds (their end comes from the test)
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		PastureScene p = enterPasture();
		Sounds.getInstance().setVolumeSlider(true, 80);
		boolean ambience = false;
		for (MediaPlayer m : players) ambience |= m.isLooping() && m.isPlaying();
		assertTrue("the pasture's ambience loops", ambience);
		Sheep s = p.mSheep.get(0);
		Field f = Sounds.class.getDeclaredField("mPools");
		f.setAccessible(true);
		SoundPool pool = ((SparseArray<SoundPool>) f.get(Sounds.getInstance())).get(Sounds.POOL_SHEEP);
		// a sheep bleats one sound at a time: the player pokes it when its other sounds are over
		boolean shocked = false;
		for (int i = 0; i < 10 && !shocked; i++)
		{
			GameStart.idle(1000);
			for (MediaPlayer m : new ArrayList<MediaPlayer>(players))
				if (!m.isLooping() && m.isPlaying()) shadowOf(m).invokeCompletionListener();
			GameStart.idle(100);
			CGPoint t = free(p, s);
			touch(MotionEvent.ACTION_DOWN, t.x, t.y);
			GameStart.idle(100);
			touch(MotionEvent.ACTION_UP, t.x, t.y);
			for (int id : Sounds.LIST_SHEEP_SHOCKED) shocked |= shadowOf(pool).wasResourcePlayed(id);
		}
		assertTrue("the picked sheep's shocked bleat plays from the sheep pool", shocked);
		for (int id : Sounds.LIST_SHEEP_SHOCKED)
			for (ShadowSoundPool.Playback b : shadowOf(pool).getResourcePlaybacks(id))
				assertEquals("as loud as the volume setting", Sounds.getInstance().getVolumeFactor(), b.leftVolume, 0.001f);
		// the sound switched off while the bleat goes on: its volume updates follow
		Sounds.getInstance().setVolumeSlider(false, -1);
		VolumeKeepingSoundPool.volumes.clear();
		GameStart.idle(200);
		assertFalse(VolumeKeepingSoundPool.volumes.isEmpty());
		for (float v : VolumeKeepingSoundPool.volumes) assertEquals(0f, v, 0f);
	}

	@Test
	public void soundSwitchedOffInTheOptionsSilencesTheRunningAmbience() throws Exception
	{
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		PastureScene p = enterPasture();
		MediaPlayer ambience = null;
		for (MediaPlayer m : players) if (m.isLooping() && m.isPlaying()) ambience = m;
		assertTrue(shadowOf(ambience).getLeftVolume() > 0);
		// Back: the pause screen over the pasture, whose ambience goes on; its options lead to the sound options
		p.getMain().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameStart.idle(300);
		assertTrue(GameStart.running() instanceof GamePauseScreen);
		assertTrue(shadowOf(p.getMain()).clickMenuItem(R.id.config_sound));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) d.findViewById(R.id.config_sound_checkbox_status)).setChecked(false);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.idle(100);
		assertTrue(ambience.isPlaying());
		assertEquals(0f, shadowOf(ambience).getLeftVolume(), 0f);
	}
}
