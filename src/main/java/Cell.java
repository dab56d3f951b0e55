/*
 * Builds one fixed Box2D box in the given world, centred at (x, y) with half-extents w and h, so
 * that one solid map tile becomes ground other bodies collide with; the temporary shape is
 * disposed once the fixture exists.
 */
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Cell {
    
    BodyDef bodyDef = new BodyDef();
    Body body;
    Fixture fixture;
    
    Cell(World world, int x, int y, int w, int h) {
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        body = world.createBody(bodyDef);
        PolygonShape collisionBox = new PolygonShape();
        // setAsBox takes half-widths, so passing w and h gives a box that spans 2w by 2h around
        // the body position.
        collisionBox.setAsBox(w, h);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = collisionBox;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = .4f;
        fixtureDef.restitution = .6f;
        fixture = body.createFixture(fixtureDef);
        collisionBox.dispose();
    }
}
