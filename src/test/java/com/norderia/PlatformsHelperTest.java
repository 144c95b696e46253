/*
 * Tests PlatformsHelper end to end through JNIUtilities against StubServer's SNS paths, always on
 * platform number 2. Before each test the server knows Lin (uid 1001), tied to this test's device
 * id, and Mei (1002), who has no device and is Lin's only fan. Pictures are saved in the
 * activity's cache directory. Answers are read from ShadowJNIUtils.sent, and saved picture paths
 * from ShadowJNIUtils1.photoPaths.
 */
package com.norderia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norderia.jni.JNIUtilities;
import com.norderia.jni.ShadowJNIUtils;
import com.norderia.jni.ShadowJNIUtils1;
import com.norderia.network.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class PlatformsHelperTest extends GameTestBase {
	private static final int PLATFORM = 2;
	/**
	 * Short, distinct byte arrays, so that each saved file can be matched to its owner byte for
	 * byte.
	 */
	private static final byte[] LIN_FACE = { 1, 2, 3 };
	private static final byte[] MEI_FACE = { 4, 5 };
	private File dir;

	@Before
	public void users() {
		server.addUser("1001", "Lin", LIN_FACE, device);
		server.addUser("1002", "Mei", MEI_FACE, null);
		server.addFan("1001", "1002");
		dir = activity.getCacheDir();
	}

	/**
	 * The game's most recent message, parsed as a JSON object.
	 */
	private static JSONObject lastSent() throws Exception {
		return new JSONObject(ShadowJNIUtils.sent.get(ShadowJNIUtils.sent.size() - 1));
	}

	@Test
	public void signInGivesTheGameTheUserWithoutTheToken() throws Exception {
		JNIUtilities.ivgLogin(PLATFORM);
		JSONObject me = lastSent();
		assertEquals("1001", me.getString("uid"));
		assertEquals("Lin", me.getString("name"));
		// The token the server added to the user must be removed before the user reaches the game.
		assertFalse(me.has("token"));
	}

	@Test
	public void myInfoBeforeAndAfterSignIn() throws Exception {
		JNIUtilities.getMyInfo(PLATFORM);
		// Before sign-in the token is null, so the server answers with an error, and that error
		// still reaches the game.
		assertTrue(lastSent().has("error"));
		JNIUtilities.ivgLogin(PLATFORM);
		JNIUtilities.getMyInfo(PLATFORM);
		assertEquals("Lin", lastSent().getString("name"));
	}

	@Test
	public void friendsAreTheUsersFans() throws Exception {
		JNIUtilities.ivgLogin(PLATFORM);
		JNIUtilities.ivgGetAllFriends(PLATFORM);
		// The index is 1 because the sign-in answer is message 0.
		JSONArray fans = new JSONArray(ShadowJNIUtils.sent.get(1));
		assertEquals(1, fans.length());
		assertEquals("Mei", fans.getJSONObject(0).getString("name"));
	}

	@Test
	public void facesAreSavedAndHandedToTheGame() throws Exception {
		JNIUtilities.ivgLogin(PLATFORM);
		File mine = new File(dir, "me.png");
		JNIUtilities.getMyFace(PLATFORM, mine.getPath());
		JNIUtilities.getFriendsFace(PLATFORM, dir.getPath());
		File mei = new File(dir, "1002");
		// My face goes to the given file, and a fan's face goes to a file named by uid in the
		// given directory. Both paths reach the game in call order, and each file holds exactly
		// the bytes served.
		assertEquals(Arrays.asList(mine.getPath(), mei.getPath()), ShadowJNIUtils1.photoPaths);
		assertArrayEquals(LIN_FACE, Files.readAllBytes(mine.toPath()));
		assertArrayEquals(MEI_FACE, Files.readAllBytes(mei.toPath()));
	}

	@Test
	public void publishPostsThePhotoToTheFriends() throws Exception {
		JNIUtilities.ivgLogin(PLATFORM);
		File photo = new File(dir, "shot.png");
		Files.write(photo.toPath(), MEI_FACE);
		// Mei's bytes are written as the photo, and the server must receive them Base64-encoded
		// together with the to list and the title.
		JNIUtilities.publish(PLATFORM, "[\"1002\"]", "Stars", "I won", "http://example.com/play", photo.getPath());
		assertEquals("ok", lastSent().getString("result"));
		Map<String, String> post = server.published.get(0);
		assertEquals("[\"1002\"]", post.get("to"));
		assertEquals("Stars", post.get("title"));
		assertArrayEquals(MEI_FACE, Base64.getDecoder().decode(post.get("photo")));
	}

	@Test
	public void savePictureDownloadsOrReportsTheFailure() throws Exception {
		File picture = new File(dir, "picture.png");
		// savePicture needs no sign-in. For an unknown uid the server answers 404, so no second
		// path is recorded and the game's only message is "IOException".
		JNIUtilities.savePicture(Config.sns + "/face?uid=1001", picture.getPath());
		assertEquals(Collections.singletonList(picture.getPath()), ShadowJNIUtils1.photoPaths);
		assertArrayEquals(LIN_FACE, Files.readAllBytes(picture.toPath()));
		JNIUtilities.savePicture(Config.sns + "/face?uid=404", new File(dir, "none.png").getPath());
		assertEquals(1, ShadowJNIUtils1.photoPaths.size());
		assertEquals(Collections.singletonList("IOException"), ShadowJNIUtils.sent);
	}
}
