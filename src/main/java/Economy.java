/**
 * Tracks a money balance capped at moneyStorage, plus an energy storage value that no money method
 * reads. addMoney, removeMoney and setMoney each clamp only from above, so the balance can go
 * below zero.
 */
public class Economy{
	private float money;
	private float moneyStorage;
	private float energyStorage;
	public float getMoneyStorage() {
		return moneyStorage;
	}
	public void setMoneyStorage(float moneyStorage) {
		this.moneyStorage = moneyStorage;
	}
	public float getEnergyStorage() {
		return energyStorage;
	}
	public void setEnergyStorage(float energyStorage) {
		this.energyStorage = energyStorage;
	}
	/**
	 * initialMoney is stored without the cap check.
	 */
	public Economy(float initialMoney, float maxMoney) {
		this.money = initialMoney;
		this.moneyStorage=maxMoney;
	}
	public Economy(float maxMoney){
		this.money=0;
		this.moneyStorage=maxMoney;
		
	}
	/**
	 * With a storage of 100 and a balance of 90, adding 20 gives 110, which is cut back to 100.
	 * The zero branch runs only when the storage is below zero.
	 */
	public void addMoney(float amount){
		money+=amount;
		
		if(money<=moneyStorage){
			
		
		}else{

			if(money>0){

				money=moneyStorage;

			}else{

				money=0;

			}

		}
	}
	public void removeMoney(float amount){
		money-=amount;
		if(money<=moneyStorage){
			
		
		}else{

			if(money>0){

				money=moneyStorage;

			}else{

				money=0;

			}

		}
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		if(money<=moneyStorage){
		this.money = money;
		}
		else{
			if(money>0){
			this.money = moneyStorage;
			}else{
			this.money = 0;
			}
		}
	}
	
	
	
}
