/**
 * Pairs a cost with a loot amount; buy takes the cost from a given Economy, and loot adds the loot
 * amount to it.
 */
public class Commodity 
{
	float cost;
	float loot;
	
	public Commodity(float c, float l){
		cost = c;
		loot = l;
	}
	public float getCost() {
		return cost;
	}
	public void setCost(float cost) {
		this.cost = cost;
	}
	public float getLoot() {
		return loot;
	}
	public void setLoot(float loot) {
		this.loot = loot;
	}
	
	public void buy(Economy e) {
								e.removeMoney(cost);
								}
	
	public void loot(Economy e) {
								e.addMoney(loot);
								}
	
}
