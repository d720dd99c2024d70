package com.calroren.ontherise.models.openseaapi;

/**
 * One entry of the traits array in the example above.
 */
public class Trait {

    /*
    "traits": [{
            "trait_type": "Player",
            "value": string,
            "display_type": null,
            "max_value": null,
            "trait_count": 34,
            "order": null
        },
        {
            "trait_type": "Team",
            "value": "Rockets",
            "display_type": null,
            "max_value": null,
            "trait_count": 218,
            "order": null
        },
        {
            "trait_type": "Year",
            "value": "2022",
            "display_type": null,
            "max_value": null,
            "trait_count": 428,
            "order": null
        },
        {
            "trait_type": "Set",
            "value": "MyKingdom",
            "display_type": null,
            "max_value": null,
            "trait_count": 2250,
            "order": null
        },
        {
            "trait_type": "Supply",
            "value": 22,
            "display_type": "number",
            "max_value": 22,
            "trait_count": 9,
            "order": null
        },
        {
            "trait_type": "Card Number",
            "value": "39",
            "display_type": null,
            "max_value": null,
            "trait_count": 240,
            "order": null
        }]
     */

    private String trait_type;
    /**
     * value is Object because the example mixes strings ("Rockets", and "2022" as a string) with a
     * bare number (22). Check the runtime type before casting.
     */
    private Object value;
    private String display_type;
    /**
     * An int cannot hold the null that most example entries show, so an absent max_value and 0
     * look the same here.
     */
    private int max_value;

    /**
     * Parameter order follows the JSON keys. trait_count and order are assigned here although they
     * are declared below; Java allows fields to be declared anywhere in the class.
     */
    public Trait(String trait_type, Object value, String display_type, int max_value, int trait_count, String order) {
        this.trait_type = trait_type;
        this.value = value;
        this.display_type = display_type;
        this.max_value = max_value;
        this.trait_count = trait_count;
        this.order = order;
    }

    private int trait_count;
    /**
     * The example only ever gives null for order, so the String type is not backed by any sample
     * value.
     */
    private String order;

    public String getTrait_type() {
        return trait_type;
    }

    public void setTrait_type(String trait_type) {
        this.trait_type = trait_type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public int getMax_value() {
        return max_value;
    }

    public void setMax_value(int max_value) {
        this.max_value = max_value;
    }

    public int getTrait_count() {
        return trait_count;
    }

    public void setTrait_count(int trait_count) {
        this.trait_count = trait_count;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
