/*
 * Runs a Processing sketch with an 800×800 window that shows one of seven screens at a time and
 * passes mouse and key releases to a screen controller. setup builds ConfigFile first, then
 * Idiomas from its language and message count, then GameControl. draw calls GameControl.display
 * every frame. GameControl holds the current screen id. It hands input to the intro and config
 * screens, whose Boton objects switch screens, and steps through the other screens in a ring. Text
 * comes from Idiomas by message index, and the game screen reads its scroll speeds from ConfigFile
 * fields.
 */
import processing.core.PApplet;

public class Angel extends PApplet {
 /**
  * These values are the screen ids held in pantact. nextPant and prevPant wrap at PNCRG and PNSCR,
  * so a new screen needs those bounds changed.
  */
 final int PNCRG=0;

final int PNINT=1;
final int PNGME=2;
final int PNCFG=3;
final int PNCRD=4;
final int PNINS=5;
final int PNSCR=6;
/**
 * Column indexes into Idiomas.idiomas, one per language file.
 */
final int IDIOMAESP=0;
final int IDIOMAENG=1;

/*FUNCIONES PROCESSING*/

GameControl gc;
Idiomas idi;
ConfigFile cf;

public void setup(){
  frameRate(120);
  surface.setTitle("Creación de Videojuegos 2022");
  // ConfigFile comes first because Idiomas takes cf.lang as its starting language and cf.ns as the
  // number of lines to read from each language file.
  cf= new ConfigFile();
  idi=new Idiomas(cf.lang,cf.ns);
  gc= new GameControl();
  
}

public void draw(){
 
 gc.display();
}



public void mouseReleased(){
  gc.mouseControl(mouseX, mouseY, mouseButton);
  
}

public void keyReleased() {
		gc.keyControl();
	}

/**
 * Processing calls settings before setup. The screens place text and buttons around x 400 to
 * centre them in this 800-pixel width.
 */
public void settings(){
 size(800,800); 
}

public static void main(String[] passedArgs) {
 // The first argument names the sketch class that PApplet.main launches, and any command-line
 // arguments are appended after it.
 String[] appletArgs = new String[] {"Angel"};
 if (passedArgs != null) {
  PApplet.main(concat(appletArgs,passedArgs));
 } else {
  PApplet.main(appletArgs);
 }
}



/*CLASES PROCESSING*/
class Idiomas{
  String idiomas[][];
  String file[];
  int idiomaActivo;
  int numeroMensajes;
  
  Idiomas(int lenguaje, int numMens){
    idiomaActivo=lenguaje;
    numeroMensajes=numMens;
    idiomas= new String[numeroMensajes][2];
    cargaIdioma(IDIOMAESP);
   cargaIdioma(IDIOMAENG);
      
    
    
  }
  
  /**
   * Line n of the file becomes message n, keeping the text between the first and second '='. The
   * file needs at least numeroMensajes lines, and each of them must contain '='.
   */
  public void cargaIdioma(int idioma){
     file=loadStrings(idioma==IDIOMAESP?"esp.lang":"eng.lang");
     for (int n=0; n<numeroMensajes; n++){
         idiomas[n][idioma]=split(file[n],'=')[1];
     }
    
      
  }
  
  public void setIdioma( int idioma){
    idiomaActivo=idioma;
    
  }
  
  public int getIdioma(){
    return(idiomaActivo);
  }
  
  
  /**
   * index runs from 0 to numeroMensajes-1. For example, PantCarga shows message 6 in the active
   * language.
   */
  public String mensaje( int index){
    
    return(idiomas[index][idiomaActivo]);
  }
  
  
  
  }

/**
 * Reads and writes config.dat as lines of the form #key=value, one int per key.
 */
class ConfigFile{
  String file[];
  String save;
  int lang;
  int ns;
  int velocidadHorizontalFondo;
  int velocidadVerticalFondo;
   int velocidadHorizontalFrente;
   int velocidadVerticalFrente;
   int velocidadHorizontalAscendentePersonaje;
   int velocidadVerticalAscendentePersonaje;
   int velocidadHorizontalDescendenteFrente;
   int velocidadVerticalDescendenteFrente;
  
    ConfigFile(){
      file=loadStrings("config.dat");
      loadConfig();
      
  
    }
  
    /**
     * Each line is tested against every known key. Unknown keys are ignored, a key missing from
     * the file leaves its field at 0, and if a key repeats, the later line wins.
     */
    public void loadConfig(){
      for (int i = 0; i < file.length; i++) {
         if(isData("language", i)) lang=loadData(i);
         if(isData("langstr", i)) ns=loadData(i);
         if(isData("velocidadHorizontalFondo", i)) velocidadHorizontalFondo=loadData(i);
         if(isData("velocidadVerticalFondo", i)) velocidadVerticalFondo=loadData(i);
         if(isData("velocidadHorizontalFrente", i)) velocidadHorizontalFrente=loadData(i);
         if(isData("velocidadVerticalFrente", i)) velocidadVerticalFrente=loadData(i);
         if(isData("velocidadHorizontalAscendentePersonaje", i)) velocidadHorizontalAscendentePersonaje=loadData(i);
         if(isData("velocidadVerticalAscendentePersonaje", i)) velocidadVerticalAscendentePersonaje=loadData(i);
         if(isData("velocidadHorizontalDescendenteFrente", i)) velocidadHorizontalDescendenteFrente=loadData(i);
         if(isData("velocidadVerticalDescendenteFrente", i)) velocidadVerticalDescendenteFrente=loadData(i);
         
         
         
      }
      
    
    }  
    /**
     * Only the text before the first '=' is compared, with '#' prefixed to key, so "#language=1"
     * matches key "language".
     */
    public boolean isData(String key , int index){
      return(split(file[index],'=')[0].equals("#"+key));
    
    }
    
    public int loadData(int index){
      return(parseInt(split(file[index],'=')[1]));
      
    
    }
    
    /**
     * Takes the active language from idiomas and builds one "#key=value;" entry per field.
     * Splitting on ';' turns each entry into a line, and the trailing ';' leaves an empty last
     * line that isData never matches. The file is written to the sketch data folder.
     */
    public void saveConfig(Idiomas idiomas){
      lang=idiomas.getIdioma();
      save="";
      addSave("language",lang);
      addSave("langstr",ns);
      addSave("velocidadHorizontalFondo",velocidadHorizontalFondo);
      addSave("velocidadVerticalFondo",velocidadVerticalFondo);
      addSave("velocidadHorizontalFrente",velocidadHorizontalFrente);
      addSave("velocidadVerticalFrente",velocidadVerticalFrente);
      addSave("velocidadHorizontalAscendentePersonaje",velocidadHorizontalAscendentePersonaje);
      addSave("velocidadVerticalAscendentePersonaje",velocidadVerticalAscendentePersonaje);
      addSave("velocidadHorizontalDescendenteFrente",velocidadHorizontalDescendenteFrente);
      addSave("velocidadVerticalDescendenteFrente",velocidadVerticalDescendenteFrente);
      
     
      
      
      
      file=split(save,';');
      saveStrings("data/config.dat", file);
    
    }
    public void addSave(String key , int val){
      save +="#"+key+"="+val+";";
    
    
    }
  
  }


/**
 * Owns one instance of each screen plus pantact, the id of the screen that is drawn and receives
 * input.
 */
class GameControl{
  PantCarga pncrg;
  PantIntro pnint;
  PantGame pngme;
  PantConfig pncfg;
  PantCreditos pncrd;
  PantInstruc pnins;
  PantScore pnscr;
  int pantact;
  
  GameControl(){
    pncrg= new PantCarga();
    pnint= new PantIntro();
    pngme= new PantGame();
    pncfg= new PantConfig();
    pncrd= new PantCreditos();
    pnins= new PantInstruc();
    pnscr= new PantScore();
    pantact=PNCRG;
  
  }
  
  /**
   * Only the current screen is drawn, and an id outside PNCRG..PNSCR draws nothing.
   */
  public void display(){
    switch(pantact){
     case PNCRG: pncrg.display(); break;
     case PNINT: pnint.display(); break;
     case PNGME: pngme.display(); break;
     case PNCFG: pncfg.display(); break;
     case PNCRD: pncrd.display(); break;
     case PNINS: pnins.display(); break;
     case PNSCR: pnscr.display(); break;
     
    
    }
  
  }
  
  public void setPantAct(int p){
  pantact=p;
  
  }
  
  /**
   * The intro and config screens handle clicks with their own buttons. On the other screens a left
   * click moves to the next screen and a right click to the previous one, using Processing's
   * mouseButton rather than button.
   */
  public void mouseControl(int x, int y, int button)
  {
    switch(pantact)
  		{
  			case PNINT:
  				pnint.mouseControl(x, y, button);
  				break;
        
        case PNCFG:pncfg.mouseControl(x,y,button);         
          break;
            
      default:
  				if (mouseButton == LEFT) gc.nextPant();
  				if (mouseButton == RIGHT) gc.prevPant();
                  
          break;
      }
  
  }
  
 /**
  * The intro and config screens ignore keys.
  */
 public void keyControl(){
    switch(pantact)
  		{
  			case PNINT:
        case PNCFG:
          break;
      // Screens without their own buttons use the right arrow for the next screen and the left
      // arrow for the previous one.
      default:
  				if (keyCode == RIGHT) gc.nextPant();
  				if (keyCode == LEFT) gc.prevPant();
          break;
      }
 }
 
 /**
  * Example: nextPant from PNSCR (6) gives PNCRG (0), and prevPant from 0 gives 6.
  */
 public void nextPant()
	{
		pantact++;
		if (pantact > PNSCR) pantact = PNCRG;
	}

	public void prevPant()
	{
		pantact--;
		if (pantact < PNCRG) pantact = PNSCR;
	}
 
 }


class PantCarga{
  
 public void display(){
  background(color(150,0,0));
  stroke(color(255,255,255));
  textAlign(CENTER,CENTER);
  text(idi.mensaje(6), 400,400); 
 }
  
}


/**
 * Six buttons stacked 100 px apart down the centre column, each mapped to a screen or to exiting
 * the sketch.
 */
class PantIntro{
  Boton btncfg;
  Boton btncrd;
  Boton btnscr;
   Boton btngme;
  Boton btnins;
  Boton btnext;

PantIntro(){
  btncfg=new Boton(400,200,200,60,0);
  btncrd=new Boton(400,300,200,60,1);
  btnscr=new Boton(400,400,200,60,2);
  btngme=new Boton(400,500,200,60,3);
  btnins=new Boton(400,600,200,60,4);
  btnext=new Boton(400,700,200,60,5);
  
}  
  
  public void display(){
    background(color(0,150,0));
    stroke(color(255,255,255));
    
    textAlign(CENTER,CENTER);
    text(idi.mensaje(11),400,100);
  
    btncfg.display();
    btncrd.display();
    btnscr.display();
    btngme.display();
    btnins.display();
    btnext.display();
    
    }

    /**
     * Every button is tested, not just the first hit. Each button is 60 px high and their centres
     * are 100 px apart, so at most one matches.
     */
    public void mouseControl(int x, int y, int button)
    {
      if (btncfg.isClicked(x, y, button))
      {
        gc.setPantAct(PNCFG);
      }
      if (btncrd.isClicked(x, y, button))
      {
        gc.setPantAct(PNCRD);
      }
      if (btnscr.isClicked(x, y, button))
      {
        gc.setPantAct(PNSCR);
      }
     
      if (btngme.isClicked(x, y, button))
      {
        gc.setPantAct(PNGME);
      }
      if (btnins.isClicked(x, y, button))
      {
        gc.setPantAct(PNINS);
      }
      if (btnext.isClicked(x, y, button))
      {
        exit(); 
      }
    }
}

/**
 * Side-scrolling scene: two 800-wide background tiles and four 50-wide foreground tiles move by
 * the config speeds and wrap, while a circle moves between y 500 and 700.
 */
class PantGame{
  
  
    Punto2D bg[];
    Punto2D fg[];
    Punto2D per;
    boolean dir;
    
    
    
    
    
    
  PantGame(){
    bg= new Punto2D[2];
    // Tiles centred at x 400 and 1200 cover the screen and the next 800 px to its right.
    creaP2DArray(bg, 400,400,800,0);
    
    
    fg= new Punto2D[4];
    // Foreground tiles start centred at x 50, 250, 450 and 650 on y 700.
    creaP2DArray(fg, 50,700,200,0);
    
    per=new Punto2D(240,600);
    dir=true;
   
    
  }
  
  /**
   * Layers are drawn back to front, then gameProgress moves them for the next frame.
   */
  public void display(){
  planoFondo();
  planoNivel();
  planoFrente();
  planoHUD();
  gameProgress();
  }
  
  public void planoFondo(){
    rectMode(CENTER);
    stroke(0);
    fill(128, 128, 0);
    graficarPlano(bg, 800, 800);
    
    
  
  }
  
  public void planoNivel(){
    
      
    ellipseMode(RADIUS);
    stroke(0, 120, 0);
    fill(0, 200, 0);
    circle(per.getX(), per.getY(), 75);
    
    
    
  
  }
  
  
   public void planoFrente(){
     
     rectMode(CENTER);
    stroke(0);
    fill(200, 200, 0);
    graficarPlano(fg,50, 200);
  
  }
  
  public void planoHUD(){
    rectMode(CENTER);
    stroke(0);
    fill(220, 220, 220);
    rect(400,60, 800, 120);
  
  }
  
  public void gameProgress(){
    
      muevePlano(bg, cf.velocidadHorizontalFondo, cf.velocidadVerticalFondo, -400, 1200);
      
      muevePlano(fg, cf.velocidadHorizontalFrente, cf.velocidadVerticalFrente, -25, 825);
      
      // While dir is true the circle uses the Ascendente speeds, otherwise the DescendenteFrente
      // speeds.
      per.move(dir?cf.velocidadHorizontalAscendentePersonaje:cf.velocidadHorizontalDescendenteFrente, dir?cf.velocidadVerticalAscendentePersonaje:cf.velocidadVerticalDescendenteFrente);
      
      // The flip needs y to land exactly on 500 or 700. For example, starting at 600 with a
      // vertical step of -5, it reaches 500 after 20 frames.
      if (per.getY() == 500 || per.getY() == 700)
  		{
  			dir = !dir;
  		}
  
  }
  
  public void creaP2DArray(Punto2D[] p, int xi, int yi, int dx, int dy){
    for ( int i=0; i<p.length; i++){
        p[i]= new Punto2D(xi+i*dx, yi+i*dy);
    
    
    }
  }
  
 /**
  * Only x wraps: once a point passes left of li it jumps to ld, and y moves by dy but is never
  * reset. For example, a background tile at x -405 jumps to 1200, so it re-enters from the right.
  */
 public void muevePlano(Punto2D[] p, int dx, int dy, int li, int ld){
   for ( int i=0; i<p.length; i++){
        p[i].move(dx,dy);
      
        
        if(p[i].getX()<li) p[i].setX(ld);
      	
   }
 
 } 
  
   /**
    * Each point is the centre of an x-by-y rectangle, so callers set rectMode(CENTER) first.
    */
   public void graficarPlano(Punto2D[] p, int x, int y){
    for ( int i=0; i<p.length; i++){
        
        rect(p[i].getX(),p[i].getY(), x, y);
    }
  
  
  }
  
  
  }
  
  class PantInstruc{
  public void display(){
  background(color(0,150,150));
  stroke(color(255,255,255));
  textAlign(CENTER,CENTER);
  text(idi.mensaje(10), 400,400); 
  }
  
  }
  
  class PantConfig{
    Boton btnIdioma;
    Boton btnGuardar;
    Boton btnCancelar;
    
    PantConfig(){
       btnIdioma = new Boton(400, 350, 200, 60, 14);
  		 btnGuardar = new Boton(250, 550, 200, 60, 15);
  		 btnCancelar = new Boton(550, 550, 200, 60, 16);
    
    
    
    }
  
  
  public void display(){
    background(color(150,150,0));
    stroke(color(255,255,255));
  
    textAlign(CENTER,CENTER);
    text(idi.mensaje(7), 400,100);
  
  btnIdioma.display();
  btnGuardar.display();
  btnCancelar.display();
  
  }
  
  public void mouseControl(int x, int y, int button)
	{
		// Flips the active language in memory, and every screen shows the new language from the
		// next frame.
		if (btnIdioma.isClicked(x, y, button)) {idi.setIdioma((idi.getIdioma() == IDIOMAESP)?IDIOMAENG:IDIOMAESP ); }
		// Writes all config fields, including the language just chosen, to config.dat.
		if (btnGuardar.isClicked(x, y, button)) {cf.saveConfig(idi); }
		if (btnCancelar.isClicked(x, y, button)) {gc.setPantAct(PNINT); }
	}
  
  
  }
  
  class PantCreditos{
  public void display(){
  background(color(150,0,150));
  stroke(color(255,255,255));
  textAlign(CENTER,CENTER);
  text(idi.mensaje(8), 400,400); 
  }
  
  }
  
  class PantScore{
  public void display(){
  background(color(150,150,150));
  stroke(color(255,255,255));
  textAlign(CENTER,CENTER);
  text(idi.mensaje(12), 400,400); 
  }
  
  }
  
  class Punto2D {
		int x, y;

		Punto2D(int x, int y)
		{
			this.x = x;
			this.y = y;
		}

		public int getX()
		{
			return x;
		}

		public int getY()
		{
			return y;
		}

		public void setX(int x)
		{
			this.x = x;
		}

		public void setY(int y)
		{
			this.y = y;
		}

		public void move(int dx, int dy)
		{
			this.x += dx;
			this.y += dy;
		}
	}
  
  
  /**
   * Rectangle centred on cx,cy, an wide and al high, labelled with message t in the active
   * language.
   */
  class Boton {
		int cx;
		int cy;
		int an;
		int al;
		int t;

		Boton(int x, int y, int width, int height, int textIndex)
		{
			cx = x;
			cy = y;
			an = width;
			al = height;
			t = textIndex;
		}

		public void display()
		{
			rectMode(CENTER);
			fill(0,0,0); //black
			stroke(255, 255, 255); //white
			rect(cx, cy, an, al);
			fill (255);
	  		textAlign(CENTER, CENTER);
			text(idi.mensaje(t), cx, cy);
		}

		/**
		 * Bounds are inclusive and use integer halves. For example, Boton(400,200,200,60,...)
		 * accepts x 300..500 and y 170..230, for the left button only.
		 */
		public boolean isClicked(int x, int y, int button)
		{
			return button == LEFT && x >= cx - an/2 && x <= cx + an/2 && y >= cy - al/2 && y <= cy + al/2;
		}
	}
  
}
