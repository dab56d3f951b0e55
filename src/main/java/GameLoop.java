/*
 * Runs the game as a libGDX desktop application. create sets up a camera over the 600 by 400
 * window, loads the tile grid, turns every solid tile into a Cell and spawns one player Sonic.
 * render then draws the physics debug view, advances the shared World by a fixed 1/60 s, steps
 * every Sonic and polls input. W, A, S and D nudge the first Sonic, Escape quits, and a click adds
 * another Sonic at the last reported mouse position. All fields except world and sonics stay null
 * until create runs.
 */
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class GameLoop extends Game {

    ArrayList<Sonic> sonics = new ArrayList<Sonic>();
    Sonic s;
    InputMapper mapper;
    ArrayList<ArrayList<Integer>> map;
    static final int WIN_WIDTH = 600, WIN_HEIGHT = 400;
    OrthographicCamera cam;
    /**
     * Gravity pulls 30 units per second squared downward, and the true flag lets resting bodies
     * sleep.
     */
    World world = new World(new Vector2(0, -30f), true);
    Box2DDebugRenderer boxDebug;
    
    public void create() {
        boxDebug = new Box2DDebugRenderer();
        cam = new OrthographicCamera(WIN_WIDTH, WIN_HEIGHT);
        // Centring the camera on half the viewport puts world (0, 0) at the bottom-left corner, so
        // one world unit is one pixel.
        cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f, 0f);
        cam.update();
        map = LevelLoader.loadMap(Gdx.files.internal("data/map1.txt").path());
        mapper = new InputMapper();
        s = new Sonic(world, 300, 200);
        renderMap();
    }
    
    @Override
    public void render() {
        cam.update();
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        boxDebug.render(world, cam.combined);
        // The draw above shows the state before this step; 6 and 2 are the velocity and position
        // solver iterations.
        world.step(1f / 60f, 6, 2);
        
        s.step();
        checkInput();
        for (final Sonic thisS : sonics) {
            thisS.step();
        }
    }
    
    private void renderMap() {
        ShapeRenderer sr = new ShapeRenderer();
        sr.setAutoShapeType(true);
        int mh = map.size();
        // Column count comes from the first row only, so every row must be at least as long and
        // the map must not be empty.
        int mw = map.get(0).size();
        // Tiles stretch to fill the window, e.g. 12 columns give tw = 600 / 12 = 50, and integer
        // division drops any remainder.
        int tw = WIN_WIDTH / mw;
        int th = WIN_HEIGHT / mh;
        
        sr.begin();
        sr.setColor(1f, 0f, 0f, 1f);
        for (int i = 0; i < mh; ++i) {
            for (int j = 0; j < mw; ++j) {
                if (map.get(i).get(j) == 1) {
                    int thisX, thisY;
                    thisX = j * tw + tw / 2;
                    // Row index grows upward in world space, so the first line of the map file
                    // becomes the bottom row on screen.
                    thisY = i * th + th / 2;
                    new Cell(world, thisX, thisY, tw / 2, th / 2);
                }
            }
        }
        sr.end();
    }
    
    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = WIN_WIDTH;
        config.height = WIN_HEIGHT;
        new LwjglApplication(new GameLoop(), config);
    }
    
    private void checkInput() {
        if(mapper.inKeyMap(Keys.ESCAPE)) {
            System.exit(0);
        }
        if (mapper.inKeyMap(Keys.W)) {
            s.move(0, 5);
        }
        if (mapper.inKeyMap(Keys.A)) {
            s.move(-5, 0);
        }
        if (mapper.inKeyMap(Keys.S)) {
            s.move(0, -5);
        }
        if (mapper.inKeyMap(Keys.D)) {
            s.move(5, 0);
        }
        // -1 is the key InputMapper uses for a mouse click
        if(mapper.inKeyMap(-1)) {
            System.out.println("clicked");
            // Clearing the click flag makes one click spawn exactly one Sonic instead of one per
            // frame.
            mapper.input.put(-1, false);
            newSonic(mapper.x, mapper.y);
        }
        
    }
    private void newSonic(final int x, final int y) {
        // Mouse y counts down from the top of the window, so it is flipped; y = 100 becomes 400 -
        // 100 = 300.
        sonics.add(new Sonic(world, x, WIN_HEIGHT - y));
    }
}
