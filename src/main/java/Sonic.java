/*
 * Pairs a four-frame sprite with a dynamic Box2D box. The constructor cuts the sprite sheet into
 * 33 by 36 regions and places a body of about one frame's size at (x, y). step copies the body
 * position into x and y, draws the current frame centred there, and moves to the next frame. move
 * teleports the body instead of applying force. Each instance creates its own SpriteBatch and
 * loads its own texture.
 */
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Sonic {
    
    BodyDef bodyDef;
    Body body;
    Fixture fixture;
    
    int x, y, frame;
    SpriteBatch sp;
    public static final int FRAMES = 4, FW = 33, FH = 36;
    Texture tx = new Texture(Gdx.files.internal("data/sonic.png"));
    TextureRegion[] frames;
    
    Sonic(final World world, final int x, final int y) {
        sp = new SpriteBatch();
        this.x = x;
        this.y = y;
        frame = 0;
        frames = new TextureRegion[FRAMES];
        for (int i = 0; i < FRAMES; ++i) {
            // Frames sit side by side in the top row of the sheet, so frame i starts at x = 33 *
            // i; frame 3 starts at 99.
            frames[i] = new TextureRegion(tx, FW * i, 0, FW, FH);
        }
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        body = world.createBody(bodyDef);
        PolygonShape collisionBox = new PolygonShape();
        // Integer halves give 16 and 18, so the box is 32 by 36, one unit narrower than a frame.
        collisionBox.setAsBox(FW / 2, FH / 2);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = collisionBox;
        fixtureDef.density = 2.5f;
        fixtureDef.friction = .4f;
        fixtureDef.restitution = .1f;
        fixture = body.createFixture(fixtureDef);
        collisionBox.dispose();
    }
    
    void step() {
        // Position is read from the physics body each step, which move shifts.
        x = (int) body.getPosition().x;
        y = (int) body.getPosition().y;
        sp.begin();
        // Subtracting half the frame size centres the image on the body position instead of using
        // it as the corner.
        sp.draw(frames[frame], x - (FW / 2), y - (FH / 2));
        sp.end();
        // The animation advances once per call and wraps 3 back to 0.
        frame = (frame + 1) % FRAMES;
    }
    
    void move(final int dx, final int dy) {
        body.setTransform(body.getPosition().x + dx, body.getPosition().y + dy, body.getAngle());
        // A resting body sleeps, and setTransform alone would leave it hanging where it was put.
        body.setAwake(true);
    }
}
