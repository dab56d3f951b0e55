/*
 * Records input state for polling. Key-down and key-up events set a boolean per key code, a touch
 * sets the flag stored under -1, and mouse movement keeps the pointer position. Creating an
 * instance registers it as the global input processor. Every handler returns false.
 */
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.HashMap;

public class InputMapper implements InputProcessor {
	HashMap<Integer, Boolean> input = new HashMap<Integer, Boolean>();
	int x, y;
	
	InputMapper() {
		Gdx.input.setInputProcessor(this);
	}
	
	public boolean keyDown(int keyCode) {
		input.put(keyCode, true);
		return false;
	}

	
	public boolean keyTyped(char character) {
		return false;
	}
	
	public boolean keyUp(int keyCode) {
		input.put(keyCode, false);
		return false;
	}

	
	public boolean mouseMoved(int x, int y) {
		this.x = x;
		this.y = y;
		return false;
	}
	
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		input.put(-1, true);
		return false;
	}
	
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	
	public boolean inKeyMap(int key) {
		// A key never seen is absent from the map and counts as not pressed.
		if (input.get(key) != null && input.get(key) == true) {
			return true;
		} else {
			return false;
		}
	}
}
