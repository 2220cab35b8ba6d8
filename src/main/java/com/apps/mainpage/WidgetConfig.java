package com.apps.mainpage;

import java.util.HashMap;
import java.util.Map;

/**
 * Représentation en mémoire des informations de configuration
 * de chaque Widget d'un tableau de bord utilisateur.
 */
public class WidgetConfig {

	/**
	 * Nom d'une ville à afficher
	 */
	private String		cityName	= "";

	/**
	 * Identifiant de la ville choisie dans la liste des villes.
	 */
	private int			cityId;

	/**
	 * Autre information complementaire qui est suceptible d etre stockée dans la config
	 */
	private Map<String, String>	extras;
	/**
	 * Data formatée de la widgetType 
	 */
	private String type;
	
	/**
	 * Position en tableau d'accueil d'un Widget par rapport aux autres.
	 */
	private int			position	= 0;

	/**
	 * Visibilité ou non du widget.
	 */
	private boolean		visible		= false;

	/**
	 * Active ou désaactive un widget.
	 */
	private boolean		enabled		= true;

	private boolean		autoRefresh	= true;
	
	/**
	 * affiche le min et le max de la journée
	 */
	private boolean			showHighLow = true;
	
	/**
	 * Nom de la localité.
	 */
	private String							localityName			= "";

	/**
	 * UNUSED
	 */
	private String						subtitle				= "";

	public WidgetConfig() {
		position = 0;
		visible = false;
		cityName = "";
		localityName = "";
		showHighLow = true;
		autoRefresh = true;
		// extras is never null after construction, but setExtras can replace it with any map,
		// including null.
		extras=new HashMap<String, String>();
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	/**
	 * Un Widget doit par défaut afficher le maximum et le minimum
	 */
	public void setShowHighLow(boolean showHighLow)	{ this.showHighLow = showHighLow; }
	public boolean isShowHighLow()					{ return showHighLow; }
	
	
	/**
	 * Autre information complementaire qui est suceptible d etre stockée dans la config
	 */	
	public Map<String, String> getExtras(){
		return extras;
	}

	public WidgetType getWidgetType(){
		// Each key is compared with equals on the constant, so a null or unknown type falls
		// through to ADD_WIDGET.
		if(WidgetType.MAP.getKey().equals(type)){
			return WidgetType.MAP;
		}else if(WidgetType.MAP_ADDITIONAL.getKey().equals(type)){
			return WidgetType.MAP_ADDITIONAL;
		}else if(WidgetType.CITY.getKey().equals(type)){
			return WidgetType.CITY;
		}else if(WidgetType.EPHEMERIS.getKey().equals(type)){
			return WidgetType.EPHEMERIS;
		}else if(WidgetType.NEWS.getKey().equals(type)){
			return WidgetType.NEWS;
		}else if(WidgetType.MAP.getKey().equals(type)){
			return WidgetType.MAP;
		}else if(WidgetType.CITY_IMAGE.getKey().equals(type)){
			return WidgetType.CITY_IMAGE;
		}else if(WidgetType.HOURLY.getKey().equals(type)){
			return WidgetType.HOURLY;
		}else if(WidgetType.CITY_ONE_DAY.getKey().equals(type)){
			return WidgetType.CITY_ONE_DAY;
		}else if(WidgetType.CITY_ONE_PERIOD.getKey().equals(type)){
			return WidgetType.CITY_ONE_PERIOD;
		}else if(WidgetType.ALERT.getKey().equals(type)){
			return WidgetType.ALERT;
		}else if(WidgetType.SATELITE.getKey().equals(type)){
			return WidgetType.SATELITE;
		}else if(WidgetType.NATIVE_ADD.getKey().equals(type)){
			return WidgetType.NATIVE_ADD;
		}else if(WidgetType.ALERT_IMAGE.getKey().equals(type)){
			return WidgetType.ALERT_IMAGE;
		}else if(WidgetType.RADAR.getKey().equals(type)){
			return WidgetType.RADAR;
		}else if(WidgetType.CITY_HIGH_LOW_TEMPERATURE.getKey().equals(type)){
			return WidgetType.CITY_HIGH_LOW_TEMPERATURE;
		}else if(WidgetType.GOOGLE_MAP.getKey().equals(type)) {
			return WidgetType.GOOGLE_MAP;
		} else if (WidgetType.HUMIDITY.getKey().equals(type)) {
			return WidgetType.HUMIDITY;
		}else{
			return WidgetType.ADD_WIDGET;
		}
	}
	
	public String getType() {
		return type;
	}

	public boolean isEnabled() { return enabled; }
	public boolean isVisible() { return visible; }

	public boolean isAutoRefresh() { return autoRefresh; }
	
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setAutoRefresh(boolean autoRefresh) { this.autoRefresh = autoRefresh; }
	
	public void setType(String widgetType) {
		type = widgetType;
	}

	public int getPosition() { return position; }

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() { return cityName; }

	/**
	 * Nom de la localité.
	 */
	public String getLocalityName() { return localityName; }

	public void setNumber(int position) { this.position = position; }

	public void setLocalityName(String localityName) { this.localityName = localityName; }

	/**
	 * Set by the add-widget flow: a region tile (the additional map) rather than a city tile.
	 */
	private boolean regionBased = false;

	private boolean cityBased = false;

	public boolean isRegionBased() { return regionBased; }

	public void setRegionBased(boolean regionBased) { this.regionBased = regionBased; }

	public void setCityBased(boolean cityBased) { this.cityBased = cityBased; }
	
}
