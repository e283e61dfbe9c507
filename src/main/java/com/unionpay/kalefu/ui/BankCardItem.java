package com.unionpay.kalefu.ui;

/**
 * One bank card row: number, holder, pictures, bank name and card type, each as received.
 */
final class BankCardItem
{
    /**
     * Every argument is stored as given; nothing is checked, so null strings stay null.
     */
    BankCardItem(final ListBankCard list, final String cardNumber, final String holderName, final String cardPic,
            final String smallPic, final String bankName, final String cardType) {
        super();
        this.list = list;
        this.cardNumber = cardNumber;
        this.holderName = holderName;
        this.cardPic = cardPic;
        this.smallPic = smallPic;
        this.bankName = bankName;
        this.cardType = cardType;
    }

    /**
     * The only field fixed after construction; the row's strings can be changed later.
     */
    final ListBankCard list;
    String bankName;
    String cardNumber;
    String cardPic;
    String cardType;
    String holderName;
    String smallPic;
}
