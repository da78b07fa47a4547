/*
 * Tracks buildings being built: construct loads an entity by type, places it, queues it for the
 * game and starts its progress at zero toward a target cost. Each act then advances every build
 * while the player has money, charges that money, repairs armor, and finishes the builds that have
 * reached their target. Two parallel lists share one index per building. Rendering draws an
 * outline that fades and an image that grows with progress.
 */
import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.geom.Vector2f;

/**
 * The BuildingConstructor is a class for constructing Buildings.
 * Buildings are loaded by type through Game.entIO rather than
 * being hard coded here.
 */
public class BuildingConstructor implements system{

	Ent buildingToConstruct;
	ArrayList<Ent> buildingsUnderConstruction = new ArrayList<Ent>();
	/**
	 * For each building, x holds the progress so far and y the target; its index matches the entry
	 * in buildingsUnderConstruction.
	 */
	ArrayList<Vector2f> constructionProgress = new ArrayList<Vector2f>();
	public static final float constructionSpeed = 0.05f;
	
	@Override
	public void act(int delta) {
		incrementConstruction(delta);
		// Completion runs after the increment, so a build that reaches its target this frame is
		// finished in the same act.
		generateCompletedBuildlings();
	}

	@Override
	public void render(Graphics g) {
		for(Ent e: buildingsUnderConstruction)
		{
			Image img = e.img.getImage(0).getScaledCopy(1);
			// This is the fraction done; the outline alpha of 1-2*fraction reaches zero at half
			// completion, so 0.25 gives 0.5.
			float percentComplete = constructionProgress.get(buildingsUnderConstruction.indexOf(e)).x 
								/ constructionProgress.get(buildingsUnderConstruction.indexOf(e)).y;
									
			//outline fades out as the building is completed
			g.setColor(new Color(
								255f,
								255f,
								255f,
								1-(100*percentComplete)/50)
					);
			g.draw(new Rectangle(
							e.getMoveSystem().pos.x - img.getWidth()/2,
							e.getMoveSystem().pos.y - img.getHeight()/2,
							img.getWidth(),
							img.getHeight()
					)
				);
			
			//Image
			img.drawFlash(
								e.getMoveSystem().pos.x - (img.getWidth()*percentComplete)/2,
								e.getMoveSystem().pos.y - (img.getHeight()*percentComplete)/2,
								(img.getWidth()*percentComplete),
								(img.getHeight()*percentComplete),
								new Color(255,255,255)
						);

		}		
	}

	public void construct(String t, float c, float x, float y) 
	{
		buildingToConstruct = Game.entIO.loadEnt(t);
		buildingToConstruct.getMoveSystem().pos = new Vector2f(x,y);
		buildingsUnderConstruction.add(buildingToConstruct);
		buildingToConstruct.underConstruction = true;
		Game.entsforAddition.add(buildingToConstruct);
		buildingToConstruct.getArmor().currentArmor = 0;
		buildingToConstruct.getArmor().currentShield = 0;
		// A target of zero or less makes the building complete on the next act.
		constructionProgress.add(new Vector2f(0,c));
	}
	
	public void incrementConstruction(int delta)
	{
		for(int i = 0; i < constructionProgress.size(); i++)
		{
			Vector2f v = constructionProgress.get(i);
			if(Game.playerEconomy.getMoney() > 0 && constructionProgress.size() >0 && buildingsUnderConstruction.size()>0)
			{
			// Each unit of progress costs one unit of money: with delta 20, progress and the
			// charge both grow by 1, while armor is repaired by 0.2.
			v.x = v.x + delta*constructionSpeed; 
			
			buildingsUnderConstruction.get(
							i
							).getArmor().repair(delta*constructionSpeed/5);
			
			Game.playerEconomy.removeMoney(delta*constructionSpeed);
			}			
		}
	}

	public ArrayList<Integer> checkforCompletion()
	{
		ArrayList<Integer> indecies = new ArrayList<Integer>();
		for(int i = 0; i < constructionProgress.size(); i++)
		{
			if(constructionProgress.get(i).x >= constructionProgress.get(i).y) indecies.add(i);
		}
		return indecies;
	}
	
	public void generateCompletedBuildlings()
	{
		//SET BULDING STATS
		
		ArrayList<Integer> indecies = checkforCompletion();
		//remove from the back so earlier removals don't shift later indices
		for(int k = indecies.size() - 1; k >= 0; k--)
		{
			Integer i = indecies.get(k);
			buildingsUnderConstruction.get(i).underConstruction = false; 
			buildingsUnderConstruction.get(i).getArmor().setCurrentArmor(
								buildingsUnderConstruction.get(i).getArmor().maxArmor
								);
			// Both lists drop the same index, so they stay aligned.
			buildingsUnderConstruction.remove((int) i);
			constructionProgress.remove((int) i);
		}
	}
}
