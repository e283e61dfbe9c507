package com.unionpay.kalefu.ui;

/**
 * One train of the ticket list: train number and type, departure and arrival stations and times,
 * journey time, and per seat class its name, price text and bookable flag (1.0 when bookable).
 */
final class TicketRow
{
    /**
     * Argument order differs from field order: times come first. The three seat arrays are kept as
     * given, not copied, and one index reads one seat class across all three.
     */
    TicketRow(final ListTrainTicket list, final String fromTime, final String toTime, final String fromStationEn,
            final String train, final String fromStation, final String toStation, final String toStationEn,
            final String[] seatNames, final String[] seatInfos, final Double[] seatFlags) {
        super();
        this.list = list;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromStationEn = fromStationEn;
        this.train = train;
        this.fromStation = fromStation;
        this.toStation = toStation;
        this.toStationEn = toStationEn;
        this.seatNames = seatNames;
        this.seatInfos = seatInfos;
        this.seatFlags = seatFlags;
    }

    final ListTrainTicket list;
    /** Train type shown above the departure station. */
    String fromStationEn;
    String fromStation;
    String fromTime;
    String[] seatInfos;
    Double[] seatFlags;
    String[] seatNames;
    String toStation;
    /** Journey time shown above the arrival station. */
    String toStationEn;
    String toTime;
    String train;
}
