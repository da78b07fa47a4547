/*
 * Draws fog of war over the whole map. Team 0 AI entities clear circles in an alpha map, and the
 * fog colour is then blended through that map. The static helpers set up OpenGL stencil state and
 * are meant to be called in the order enable, reset, keep, disable.
 */
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.state.StateBasedGame;

public class Fog   {
	
public static final float FOG_ALPHA = 0.3f;
public static final Color FOG = new Color(0f, 0f, 0f, FOG_ALPHA);
public static Image alpha;
	
	public Fog(){
	}
	
	public void render(StateBasedGame game,Graphics g){
		if(alpha == null){
			try {
				alpha = new Image("alphamap.png");
			} catch (SlickException e) {
				e.printStackTrace();
			}
		}
		g.setDrawMode(Graphics.MODE_ALPHA_MAP);
		g.clearAlphaMap();
		
		g.setDrawMode(Graphics.MODE_ALPHA_MAP);
		g.setColor(FOG);
		// This writes alpha 0.3 into the alpha channel over the map's full pixel size, which is
		// its tile count times its tile size on each axis.
		g.fillRect(0,0,Game.currentMap.getWidth() * Game.currentMap.getTileWidth(), Game.currentMap.getHeight() * Game.currentMap.getTileHeight());
		
			
		
		g.setColor(Color.white);
		for(Ent e: Game.Ents){
			if(e.hasAI){
				if(e.aiSystem.team == 0){
					// Zero-alpha circles punch clear holes in the fog. The radius is 1.5 times the
					// targeting range, so a range of 200 clears a radius of 300.
					g.setColor(new Color(0,0,0,0));
					g.fill(new Circle(e.getMoveSystem().getPos().x,e.getMoveSystem().getPos().y,e.aiSystem.targetingRange*1.5f));
				}
			}
		}
		// In blend mode the fill below uses the stored alpha, so it darkens everything outside the
		// circles and leaves the circles clear.
		g.setDrawMode(Graphics.MODE_ALPHA_BLEND);
		g.setColor(FOG);
		g.fillRect(0,0,Game.currentMap.getWidth() * Game.currentMap.getTileWidth(), Game.currentMap.getHeight() * Game.currentMap.getTileHeight());
		
		// The alpha map is cleared and normal mode restored so that later drawing is not masked.
		g.clearAlphaMap();
		g.setDrawMode(Graphics.MODE_NORMAL);
		
	}
	
	  /**
	   * Turning off colour and depth writes makes the next shapes mark only the stencil buffer.
	   * resetStencil then makes every drawn pixel write 1.
	   */
	  protected static void enableStencil() {
		   GL11.glEnable(GL11.GL_STENCIL_TEST);
		   GL11.glColorMask(false, false, false, false);
		   GL11.glDepthMask(false);
		  }
		  
		  protected static void resetStencil() {
		   GL11.glClearStencil(0);
		   GL11.glStencilFunc(GL11.GL_ALWAYS, 1, 1);
		   GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_REPLACE);
		  }
		  
		  protected static void keepStencil() {
		   GL11.glDepthMask(true);
		   GL11.glColorMask(true, true, true, true);
		   // Colour and depth writes come back, and drawing is limited to pixels whose stencil
		   // value is 1, using additive blending.
		   GL11.glStencilFunc(GL11.GL_EQUAL, 1, 1);
		   GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
		   GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
		  }
		  
		  protected static void disableStencil() {
		   GL11.glDisable(GL11.GL_STENCIL_TEST);
		   GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
		  }

}
