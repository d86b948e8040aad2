/*
 * Unit checks on how APIResponse reads the server's replies and on the geometry of a Snake, built
 * straight from JSON strings without the UI.
 */
package org.aldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

/** The rules that the jobs rest on: reading the server's replies, and the snakes' tracks. */
public class RulesTest extends AppTestCase {

	@Test
	public void aRefusalKeepsItsMessageAndReadsNothingElse() {
		// A "ko" reply keeps its errorMessage but reads no profile, which stays 0. A reply with no
		// result at all counts as a success.
		APIResponse refused = new APIResponse("{\"result\": \"ko\", \"errorMessage\": \"No\", \"profile\": 4}");
		assertFalse(refused.getSuccess());
		assertEquals("No", refused.getErrorMessage());
		assertEquals(0, refused.getProfile());
		APIResponse noResult = new APIResponse("{\"profile\": 4}");
		assertTrue(noResult.getSuccess());
		assertEquals(4, noResult.getProfile());
	}

	@Test
	public void spacesAreReadInMillisecondsWithTheirOptionalType() {
		// The third value is in seconds, so 12.5 becomes 12500 ms. A fourth value sets the type,
		// and here it is expected to give a trusted space.
		APIResponse response = new APIResponse("{\"parkingPlaces\": [[48.1, 2.1, 12.5], [48.2, 2.2, 3, 12]]}");
		assertEquals(12500, response.getParkingSpaces().get(0).getLocation().getRelativeTime());
		assertEquals(SharedModel.PARKING_SPACE_TYPE_DEFAULT, response.getParkingSpaces().get(0).getType());
		assertEquals(SharedModel.PARKING_SPACE_TYPE_TRUSTED, response.getParkingSpaces().get(1).getType());
		assertFalse(response.getParkingSpaces().get(0).isAddedByUser());
	}

	@Test
	public void debugSnakesGoIntoOneReplyOnly() {
		// With the flag set, 50 debug snakes are added to the one in the JSON, making 51. Snake 50
		// starts 49 × 0.0005 degrees north of 48.83789. The next reply has none.
		SharedModel.GetInstance().setMustSendDebugSnake(true);
		APIResponse first = new APIResponse("{\"snakes\": [{\"id\": 100, \"points\": []}]}");
		assertEquals(51, first.getSnakes().size());
		assertEquals(48.83789 + 49 * 0.0005, first.getSnakes().get(50).getPositions().get(0).getLatitude(), 1e-9);
		assertEquals(0, new APIResponse("{}").getSnakes().size());
	}

	@Test
	public void aSnakeEndsBetweenItsLastPastPointAndItsFirstFutureOne() throws Exception {
		SharedModel.GetInstance().getParameters().put("snakeDuration", 60.0);
		// The points are at 1000, 3000 and 5000 ms. At 1500 ms the end is 500/2000 = 0.25 of the
		// way from 48.0 to 48.2, which gives 48.05.
		Snake snake = new Snake(1, new JSONArray("[[48.0, 2.0, 1], [48.2, 2.0, 3], [48.4, 2.0, 5]]"));
		snake.updateVertices(1500);
		assertEquals(2, snake.vertices.size());
		assertEquals(48.05, snake.vertices.get(1).latitude, 1e-9);
	}

	@Test
	public void aMergeReplacesThePointsFromTheNewTracksStart() throws Exception {
		Snake snake = new Snake(1, new JSONArray("[[48.0, 2.0, 1], [48.2, 2.0, 3], [48.4, 2.0, 5]]"));
		// The new track starts at 3 s, so the old points from 3 s on are replaced. This leaves
		// 48.0, 48.3 and 48.5, and the track ends at 7000 ms.
		snake.merge(new Snake(1, new JSONArray("[[48.3, 2.0, 3], [48.5, 2.0, 7]]")));
		assertEquals(3, snake.getPositions().size());
		assertEquals(48.3, snake.getPositions().get(1).getLatitude(), 1e-9);
		assertEquals(7000, snake.getEndingTime());
	}
}
