/*
 * Drives the game headlessly, calling create() before each test and render() once per frame, then
 * checks physics bodies, key and mouse input through the mapper, and map parsing. A class-level
 * setup starts a headless application and replaces Gdx.gl with a GL mock, so the shader setup in
 * create() can succeed without a real graphics context.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.io.PrintWriter;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the game on the headless backend with a mocked GL20 that reports shaders as compiled and
 * linked, calling create() and render() as the window would.
 */
public class GameLoopTest {

    GameLoop game;

    @BeforeClass
    public static void headless() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // The listener is empty, so the only frames the game sees are the render() calls the tests
        // make themselves.
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // Each glCreate* call returns handle 1. Compile or link status queries write 1 into slot 0
        // of the buffer. Every other call gets Mockito's defaults (0, false or null), and stubOnly
        // keeps no record of calls.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly().defaultAnswer(call -> {
            String name = call.getMethod().getName();
            if (name.startsWith("glCreate")) {
                return 1;
            }
            if (name.matches("glGet(Shader|Program)iv")
                    && ((int) call.getArgument(1) == GL20.GL_COMPILE_STATUS
                    || (int) call.getArgument(1) == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) call.getArgument(2)).put(0, 1);
                return null;
            }
            return RETURNS_DEFAULTS.answer(call);
        }));
    }

    @Before
    public void start() {
        // Every test gets a fresh game, so world state and held keys never carry over between
        // tests.
        game = new GameLoop();
        game.create();
    }

    private void frames(int n) {
        for (int i = 0; i < n; ++i) {
            game.render();
        }
    }

    private Vector2 first() {
        return game.s.body.getPosition();
    }

    @Test
    public void startBuildsACellPerSolidTileAndOneSonic() throws Exception {
        String map = new String(Files.readAllBytes(Paths.get("data/map1.txt")));
        // Every whitespace-separated "1" is a solid tile; a map with 40 of them should give 41
        // bodies, one more for the starting Sonic.
        long solid = Arrays.stream(map.split("\\s+")).filter("1"::equals).count();
        assertEquals(solid + 1, game.world.getBodyCount());
        assertEquals(new Vector2(300, 200), first());
    }

    @Test
    public void sonicFallsAndRestsOnTheFloorWhileAnimating() {
        // 901 frames is long enough to land. The animation frame advances once per render and
        // wraps, so it ends at 901 % FRAMES.
        frames(901);
        // The floor row's top is at y 50; the Sonic's centre rests half its height above it.
        assertEquals(50 + Sonic.FH / 2, first().y, 1f);
        assertEquals(901 % Sonic.FRAMES, game.s.frame);
    }

    @Test
    public void heldKeysMoveTheFirstSonicAndItFallsBackAfterwards() {
        // The Sonic rests on the floor by now, so any change in x comes only from input.
        frames(900);
        float x = first().x;
        game.mapper.keyDown(Keys.D);
        frames(3);
        // Three frames holding D move it 15 units, about 5 per frame. The unchanged x after
        // release shows that movement stops when the key is let go.
        assertEquals(x + 15, first().x, .5f);
        game.mapper.keyUp(Keys.D);
        frames(3);
        assertEquals(x + 15, first().x, .5f);

        game.mapper.keyDown(Keys.W);
        frames(4);
        game.mapper.keyUp(Keys.W);
        // Four frames of W lift the centre above 80; after 300 more frames it has fallen back to
        // the floor.
        assertTrue(first().y > 80);
        frames(300);
        assertEquals(50 + Sonic.FH / 2, first().y, 1f);
    }

    @Test
    public void clickSpawnsOneSonicAtThePointer() {
        game.mapper.mouseMoved(100, 50);
        game.mapper.touchDown(100, 50, 0, 0);
        frames(1);
        assertEquals(1, game.sonics.size());
        // The y axis is flipped, so pointer y 50 becomes world y 350. The list counts only clicked
        // Sonics, not the starting one.
        assertEquals(new Vector2(100, 350), game.sonics.get(0).body.getPosition());
        frames(1);
        // A second frame adds nothing, so a single click spawns only once.
        assertEquals(1, game.sonics.size());
    }

    @Test
    public void inputMapperHoldsKeysUntilReleased() {
        assertFalse(game.mapper.inKeyMap(Keys.A));
        game.mapper.keyDown(Keys.A);
        assertTrue(game.mapper.inKeyMap(Keys.A));
        game.mapper.keyUp(Keys.A);
        assertFalse(game.mapper.inKeyMap(Keys.A));
    }

    @Test
    public void loadMapReadsRowsInFileOrderAndRejectsNonIntegers() throws Exception {
        File file = File.createTempFile("map", ".txt");
        file.deleteOnExit();
        try (PrintWriter out = new PrintWriter(file)) {
            out.print("1 0 2\n3 4 5\n");
        }
        assertEquals(Arrays.asList(Arrays.asList(1, 0, 2), Arrays.asList(3, 4, 5)),
                LevelLoader.loadMap(file.getPath()));
        try (PrintWriter out = new PrintWriter(file)) {
            // The doubled space leaves an empty token, which parsing rejects with
            // NumberFormatException.
            out.print("1  0\n");
        }
        try {
            LevelLoader.loadMap(file.getPath());
            throw new AssertionError("doubled space accepted");
        } catch (NumberFormatException expected) {
        }
    }
}
