/*
 * Event object that carries one CarCardEntity. The entity is set by the constructor and can be
 * replaced later through the setter.
 */
package com.lanvitor.android.carcard;

public class SendCarCardEvent {

    private CarCardEntity carCardEntity;

    public CarCardEntity getCarCardEntity() {
        return carCardEntity;
    }

    public void setCarCardEntity(CarCardEntity carCardEntity) {
        this.carCardEntity = carCardEntity;
    }

    public SendCarCardEvent(CarCardEntity carCardEntity) {
        this.carCardEntity = carCardEntity;
    }
}
