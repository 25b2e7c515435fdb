package com.wm.isextdc;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds information about a JDBC Functional Alias and provides methods
 * for reading it from IData.
 */
class FunctionalAliasInfo {
	/**
	 * name, description and pool start empty, so an absent key leaves "" here. min, max, avail and
	 * curr stay null instead.
	 */
	private String name = "";
	private String description = "";
	private String pool = "";
	private String min;
	private String max;
	private String avail;
	private String curr;
	
	private String assignedConnections;
	private Double connectionUtilization;


	FunctionalAliasInfo() {
		super();
	}
	
	FunctionalAliasInfo(IData iData) {
		super();
		
		IDataCursor curs = iData.getCursor();
		// Each key is located with first, so the key order inside the IData does not matter. A key
		// that is present with a null value throws NullPointerException on toString.
		if (curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.NAME.get())) {
			setName(curs.getValue().toString());
		}
		if (curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.DESCRIPTION.get())) {
			setDescription(curs.getValue().toString());
		}
		if (curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.POOL.get())) {
			setPool(curs.getValue().toString());
		}
		// setMax and setCurr recompute the derived fields, but setAvail does not. Reading CURR
		// last means the first complete computation happens once avail and max are known.
		if(curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.MIN.get())) {
			setMin(curs.getValue().toString());
		}
		if(curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.MAX.get())) {
			setMax(curs.getValue().toString());
		}
		if(curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.AVAIL.get())) {
			setAvail(curs.getValue().toString());
		}
		if(curs.first(IsServices.GetFunctionalDefinitions.ResponseKey.Key.CURR.get())) {
			setCurr(curs.getValue().toString());
		}
		
	}
	
	/**
	 * Returns an empty list when the functions key is absent; an empty array also gives an empty
	 * list.
	 */
	public static List<FunctionalAliasInfo> getAllFromIData(IData jdbcPoolIData) {
		List<FunctionalAliasInfo> res = new ArrayList<FunctionalAliasInfo>();
		IDataCursor jdbcPoolIdCurs = jdbcPoolIData.getCursor();
		if (jdbcPoolIdCurs != null && jdbcPoolIdCurs.first(IsServices.GetFunctionalDefinitions.ResponseKey.FUNCTIONS.get())) {
			IData[] allFunctionalAliases = (IData[])jdbcPoolIdCurs.getValue();
			for (IData iData : allFunctionalAliases) {
				res.add(new FunctionalAliasInfo(iData));
			}
		}
		return res;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the pool
	 */
	public String getPool() {
		return pool;
	}

	/**
	 * @param pool
	 *            the pool to set
	 */
	public void setPool(String pool) {
		this.pool = pool;
	}
	
	/**
	 * @return the avail
	 */
	public String getAvail() {
		return avail;
	}

	/**
	 * @param avail  the avail to set
	 */
	
	public void setAvail(String avail) {
		this.avail = avail;
	}
	/**
	 * @return the min
	 */
	public String getMin() {
		return min;
	}

	/**
	 * @param min
	 *            the min to set
	 */
	public void setMin(String min) {
		this.min = min;
	}

		/**
	 * @return the max
	 */
	public String getMax() {
		return max;
		}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(String max) {
		this.max = max;
		// setAvail does not recompute, so after changing avail alone the derived values are stale
		// until max or curr is set.
		updateDerivedFields();
		}
		
	/**
	 * @return the curr
	 */
	public String getCurr() {
		return curr;
	}

	/**
	 * @param curr
	 *            the curr to set
	 */
	public void setCurr(String curr) {
		this.curr = curr;
		updateDerivedFields();
	}

	public String getAssignedConnections() {
		return assignedConnections;
	}

	public void setAssignedConnections(String assignedConnections) {
		this.assignedConnections = assignedConnections;
	}
	
	private void updateDerivedFields() {
		// When curr or avail is null, nothing is recomputed and the previous derived values
		// remain.
		if (getCurr()!=null && getAvail()!=null) {
			try {
				// both curr and avail look reasonable, so update the derived values
				Integer iTot = Integer.valueOf(getCurr());
				Integer iAvail = Integer.valueOf(getAvail());
				// Only curr is checked for being negative, so in-use can be negative when avail
				// exceeds curr.
				if (iTot >=0) {
					Integer iCurrinUse= iTot - iAvail;
					setAssignedConnections(iCurrinUse.toString());
					
					// utilization from max, as a percentage with one decimal
					Double iMax = Double.valueOf(getMax());
					if (iMax != null && iMax>0) {
						// Example: curr 10, avail 4, max 20 gives in-use 6, then 6/20*1000 = 300,
						// rounded and divided by 10 gives 30.0. In-use 1 with max 3 gives 333.3,
						// then 333, then 33.3.
						double perc = (iCurrinUse/iMax)*1000;
						perc=Math.round(perc)/10.0;
						setConnectionUtilization(perc);
						
					} else {
						// A max of zero or less clears only the utilization; assigned connections
						// keeps its value.
						setConnectionUtilization(null);
					}

				} else {
					setConnectionUtilization(null);
					setAssignedConnections(null);
				}
			} catch (Exception e) {
				// gobble anything
				setConnectionUtilization(null);
				// Non-numeric curr or avail also end up here.
				setAssignedConnections(null);
			}
		}
	}

	public void setConnectionUtilization(Double connectionUtilization) {
		this.connectionUtilization = connectionUtilization;
	}

	public Double getConnectionUtilization() {
		return connectionUtilization;
	}

	@Override
	public String toString() {
		return "FunctionalAliasInfo [name=" + name + ", description="
				+ description + ", pool=" + pool + ", min=" + min + ", max=" + max + ", avail=" + avail + ", curr=" + curr + "]";
	}
	
	
}
