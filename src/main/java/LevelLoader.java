/*
 * Reads a text grid into rows of integers, one row per line, splitting each line on single spaces.
 * A missing file prints a message and exits the process. A token that is not a number, such as an
 * empty one from two spaces in a row, makes parseInt throw uncaught.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Scanner;

public class LevelLoader {
    
    public static ArrayList<ArrayList<Integer>> loadMap(String path) { // returns rows of tile ids; 1 marks a solid square
        try {
            Scanner scan = new Scanner(new File(path));
            ArrayList<ArrayList<Integer>> map = new ArrayList<ArrayList<Integer>>();
            // hasNext turns false once only whitespace remains, so a trailing blank line ends the
            // loop.
            while (scan.hasNext()) {
                String line = scan.nextLine();
                ArrayList<Integer> row = new ArrayList<Integer>();
                String[] tiles = line.split(" ");
                for (final String tile : tiles) {
                    row.add(Integer.parseInt(tile));
                }
                map.add(row);
            }
            scan.close();
            return map;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("Could not find map file at " + path + "!");
        System.exit(0);
        return null;
    }
}
