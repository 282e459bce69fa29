/*
 * Launches the real Angel sketch in a temporary sketch folder holding copies of the data files,
 * then drives it with posted mouse and key events. After each action it waits on frameCount before
 * asserting on the current screen (gc.pantact), language messages, config.dat contents and game
 * object positions. Each test gets a fresh sketch from start, and stop halts its drawing thread
 * and hides its window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static processing.core.PConstants.LEFT;
import static processing.core.PConstants.RIGHT;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/** Starts the real sketch on a copy of data/ and drives it with posted events, as a user does. */
public class AngelTest {
  Angel sketch;
  Path data;

  @Before
  public void start() throws Exception {
    Path dir = Files.createTempDirectory("angel");
    data = Files.createDirectory(dir.resolve("data"));
    // Tests write config.dat, so working on copies keeps the repository's data folder unchanged.
    for (String f : new String[] {"config.dat", "esp.lang", "eng.lang"}) {
      Files.copy(Paths.get("data", f), data.resolve(f));
    }
    sketch = new Angel();
    PApplet.runSketch(new String[] {"--sketch-path=" + dir, "Angel"}, sketch);
    // Waiting two frames lets setup and the first draw finish before any test posts events.
    frames(2);
  }

  @After
  public void stop() {
    sketch.getSurface().stopThread();
    sketch.getSurface().setVisible(false);
  }

  void frames(int n) throws InterruptedException {
    int end = sketch.frameCount + n;
    // Polls every 5 ms and fails if frameCount has not gone up by n within 20 seconds.
    for (long t = System.currentTimeMillis() + 20000; sketch.frameCount < end; Thread.sleep(5)) {
      assertTrue("the sketch stopped drawing", System.currentTimeMillis() < t);
    }
  }

  void click(int x, int y, int button) throws InterruptedException {
    // A press and a release at the same point, followed by two frames so the sketch handles the
    // queued events before the caller asserts.
    sketch.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, x, y, button, 1));
    sketch.postEvent(new MouseEvent(null, 0, MouseEvent.RELEASE, 0, x, y, button, 1));
    frames(2);
  }

  void key(int keyCode) throws InterruptedException {
    // Only a release is posted, so the key tests depend on the sketch reacting to the release of a
    // coded key.
    sketch.postEvent(new KeyEvent(null, 0, KeyEvent.RELEASE, 0, (char) PApplet.CODED, keyCode));
    frames(2);
  }

  String texto(String file, int line) throws Exception {
    // Returns the text between the first and second '=' of the zero-based line, so "x=a=b" gives
    // "a".
    return Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8).get(line).split("=")[1];
  }

  @Test
  public void arrancaEnPantallaDeCarga() throws Exception {
    assertEquals(sketch.PNCRG, sketch.gc.pantact);
    assertEquals(texto("esp.lang", 6), sketch.idi.mensaje(6));
  }

  @Test
  public void clicsRecorrenLasPantallas() throws Exception {
    // From the load screen, a right click leads to PNSCR, a left click leads back, and a second
    // left click opens the menu.
    click(400, 400, RIGHT);
    assertEquals(sketch.PNSCR, sketch.gc.pantact);
    click(400, 400, LEFT);
    assertEquals(sketch.PNCRG, sketch.gc.pantact);
    click(400, 400, LEFT);
    assertEquals(sketch.PNINT, sketch.gc.pantact);
  }

  @Test
  public void botonesDelMenu() throws Exception {
    // Each pair is the y of a menu button, clicked at x 400, and the screen it must open.
    int[][] botones = {{200, sketch.PNCFG}, {300, sketch.PNCRD}, {400, sketch.PNSCR},
        {500, sketch.PNGME}, {600, sketch.PNINS}};
    for (int[] b : botones) {
      sketch.gc.setPantAct(sketch.PNINT);
      click(400, b[0], LEFT);
      assertEquals(b[1], sketch.gc.pantact);
    }
    sketch.gc.setPantAct(sketch.PNINT);
    // A right click and a left click at x 501 must both leave the menu open.
    click(400, 200, RIGHT);
    click(501, 200, LEFT);
    assertEquals(sketch.PNINT, sketch.gc.pantact);
    click(300, 170, LEFT);
    assertEquals("the bounds are inclusive", sketch.PNCFG, sketch.gc.pantact);
  }

  @Test
  public void configuracionCambiaIdiomaGuardaYCancela() throws Exception {
    // Goes to the menu, then opens configuration; each click at y 350 switches the loaded language
    // file.
    click(400, 400, LEFT);
    click(400, 200, LEFT);
    click(400, 350, LEFT);
    assertEquals(texto("eng.lang", 7), sketch.idi.mensaje(7));
    click(400, 350, LEFT);
    assertEquals(texto("esp.lang", 7), sketch.idi.mensaje(7));
    click(400, 350, LEFT);
    // After the third switch the language is index 1; this click saves it, and a freshly read
    // ConfigFile sees it along with the other copied values.
    click(250, 550, LEFT);
    assertTrue(Files.readAllLines(data.resolve("config.dat")).contains("#language=1"));
    Angel.ConfigFile leido = sketch.new ConfigFile();
    assertEquals(1, leido.lang);
    assertEquals(2, leido.velocidadVerticalDescendenteFrente);
    click(550, 550, LEFT);
    assertEquals(sketch.PNINT, sketch.gc.pantact);
  }

  @Test
  public void configFileDejaACeroLoQueFaltaEIgnoraLoDesconocido() throws Exception {
    // Leaves only the language key, an unknown key and a line with no '='.
    Files.write(data.resolve("config.dat"), Arrays.asList("#language=1", "#otra=5", "comentario"));
    Angel.ConfigFile leido = sketch.new ConfigFile();
    assertEquals(1, leido.lang);
    assertEquals(0, leido.ns);
    assertEquals(0, leido.velocidadHorizontalFondo);
  }

  @Test
  public void juegoMuevePersonajeYFondo() throws Exception {
    click(400, 400, LEFT);
    click(400, 500, LEFT);
    Angel.PantGame juego = sketch.gc.pngme;
    boolean subio = false;
    boolean bajo = false;
    long t = System.currentTimeMillis() + 30000;
    // Runs until the character has risen to 510 or above and then fallen to 690, and bg[0] has
    // moved past x 800, with y checked to stay within 500..700.
    while (!bajo || juego.bg[0].getX() <= 800) {
      int y = juego.per.getY();
      assertTrue("y " + y, y >= 500 && y <= 700);
      subio |= y <= 510;
      bajo |= subio && y >= 690;
      assertTrue("the character or the background did not move on", System.currentTimeMillis() < t);
      Thread.sleep(1);
    }
    // The two background tiles must stay 800 apart, within a tolerance of 2.
    assertEquals(800, Math.abs(juego.bg[0].getX() - juego.bg[1].getX()), 2);
  }

  @Test
  public void flechasComoClics() throws Exception {
    // On the menu the arrows change nothing; from PNCRD, right goes to PNINS, two lefts reach
    // PNCFG, and a further left stays there.
    key(RIGHT);
    assertEquals(sketch.PNINT, sketch.gc.pantact);
    key(LEFT);
    assertEquals(sketch.PNINT, sketch.gc.pantact);
    click(400, 300, LEFT);
    key(RIGHT);
    assertEquals(sketch.PNINS, sketch.gc.pantact);
    key(LEFT);
    key(LEFT);
    assertEquals(sketch.PNCFG, sketch.gc.pantact);
    key(LEFT);
    assertEquals(sketch.PNCFG, sketch.gc.pantact);
  }
}
