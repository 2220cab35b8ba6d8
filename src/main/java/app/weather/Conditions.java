/*
 * Holds the weather for one day part or hour: temperature, wind, humidity and rain, set and read
 * through plain accessors. A new instance starts with wind from NORTH and a maximum speed of 15,
 * with every other number at zero, the flags false and the text empty. clone makes a shallow
 * field-by-field copy, so the copy shares its provider object with the original.
 */
package app.weather;

public class Conditions implements Cloneable {

	private String text="";
	private CompassDirection direction;
	private int temperature = 0, speed;
	private int rainChance = 0, relativeHumidity = 0,maxSpeed = 0;
	private boolean refreshing = false, highlighted = false;
	private float rainfall = 0.0f;
	private DayPart dayPart;
	private int extra = 0;
	private String label;
	
	private WeatherCondition provider;
	

	public Conditions () {
		this.maxSpeed=15;
		this.direction=CompassDirection.NORTH;
	}
	
	public void setText (String text) {
		this.text = text;
	}
	
	public int getSpeed() {
		return this.speed;
	}

	public int getRelativeHumidity () {
		return this.relativeHumidity;
	}
	
	/**
	 * Returns the copy as an Object that callers must cast. Because the class implements
	 * Cloneable, super.clone does not throw here; if it did, the trace would go to standard error
	 * and the method would return null.
	 */
	protected Object clone () {
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}
		return o;
	}

	public DayPart getDayPart () {
		return this.dayPart;
	}

	public float getRainfall () {
		return this.rainfall;
	}
	
	public int getRainChance () {
		return this.rainChance;
	}
	
	public int getTemperature () {
		return this.temperature;
	} 
	
	/**
	 * Converts the compass direction to degrees clockwise from north; for example, SOUTH_WEST
	 * gives 225. NORTH and VARIABLE have no case and keep the starting value of 0. A null
	 * direction throws NullPointerException at the switch.
	 */
	public int getWindDegrees () {
		int degrees = 0;
		switch (this.direction) {
			case EAST:
				degrees=90;
				break;
			case WEST:
				degrees=270;
				break;
			case NORTH_EAST:
				degrees=45;
				break;
			case NORTH_WEST:
				degrees=315;
				break;
			case SOUTH:
				degrees=180;
				break;
			case SOUTH_EAST:
				degrees=135;
				break;
			case SOUTH_WEST:
				degrees=225;
				break;				
		}
		return degrees;
	}
	
	public int getMaxSpeed() {
		return this.maxSpeed;
	}
	
	public boolean isHighlighted() {
		return this.highlighted;
	}
	
	public boolean isRefreshing () {
		return this.refreshing;
	}

	public void setSpeed(int speed) {
		this.speed=speed;
	}
	
	public void setLabel (String label) {
		this.label = label;
	}

	public void setRelativeHumidity(int relativeHumidity) {
		this.relativeHumidity=relativeHumidity;		
	}
	
	public void setRainChance(int rainChance) {
		this.rainChance=rainChance;		
	}
	
	public void setTemperature(int temp) {
		this.temperature=temp;		
	}

	public void setMaxSpeed(int maxSpeed) {
		this.maxSpeed=maxSpeed;		
	}

	public void setRainfall(float rainfall) {
		this.rainfall = rainfall;
	}

	public void setDayPart(DayPart dayPart) {
		this.dayPart = dayPart;
	}
	
	public void setDirection(CompassDirection dir) {
		this.direction=dir;	
	}

	public WeatherCondition getProvider() {
		return provider;
	}

	public void setProvider(WeatherCondition provider) {
		this.provider = provider;
	}

	
}
